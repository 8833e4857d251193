/*
 * Fetches the recharge foregift from PayModel between showLoading and dismissLoading.
 */
package com.renvodor.exp.mvp.presenter

import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.REchangeContract
import com.renvodor.exp.mvp.model.PayModel

class ReChangePresenter : BasePresenter<REchangeContract.View>(), REchangeContract.Presenter {

    private val model: PayModel by lazy {
        PayModel()
    }

    /**
     * Has no override, so it is called on this class directly, not through the contract.
     */
    fun getRechargeForegift() {
        mRootView?.showLoading()
        val disposable = model.getRechargeForegift().subscribe({
            // Only "200" sets data; other codes end the loading silently.
            when (it.code) {
                "200" -> {
                    mRootView?.setData(it.data!!)
                }
            }
            mRootView?.dismissLoading()
        }, {
            mRootView?.dismissLoading()
        })
        addSubscription(disposable)
    }

}
