/*
 * Sends a password reset through the model and tells the view forgetPwdSuccess on code "200" or
 * forgetPwdError with a message otherwise. The subscription is kept in the base presenter.
 */
package com.renvodor.exp.mvp.presenter

import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.ForgetPasswordContract
import com.renvodor.exp.mvp.model.ForGetPasswordModel

class ForgetPasswordPresenter : BasePresenter<ForgetPasswordContract.View>(), ForgetPasswordContract.Presenter {
    private val model by lazy { ForGetPasswordModel() }

    override fun forgetPassword(phone: String, code: String, passwd: String) {
        val disposable = model.forgetPassword(phone, code, passwd).subscribe({
            when (it.code) {
                "200" -> {
                    mRootView?.forgetPwdSuccess()
                }
                else -> {
                    // A non-200 reply with a null message gives the view no callback.
                    it.message?.let { it1 -> mRootView?.forgetPwdError(it1) }
                }
            }
        },
                { err ->
                    mRootView?.forgetPwdError("修改密码失败")
                })

        addSubscription(disposable)
    }
}
