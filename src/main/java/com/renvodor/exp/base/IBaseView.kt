package com.renvodor.exp.base

/**
 * What every presenter may ask of its screen while a request runs.
 */
interface IBaseView {
    /**
     * A screen with no wait indicator implements both as empty.
     */
    fun showLoading()
    fun dismissLoading()
}
