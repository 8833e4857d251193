/*
 * Drives the trade-password screen. It asks the model whether a trade password exists and submits
 * a new one, and turns each reply into exactly one view callback. Each subscription is handed to
 * addSubscription from BasePresenter.
 */
package com.renvodor.exp.mvp.presenter

import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.ChangePayPwdContract
import com.renvodor.exp.mvp.model.ChangePayPwdModel

class ChangePayPwdPresenter : BasePresenter<ChangePayPwdContract.View>(), ChangePayPwdContract.Presenter {

    private val model: ChangePayPwdModel by lazy {
        ChangePayPwdModel()
    }


    override fun withTradesPassword() {
        val subscription = model.withTradesPassword().subscribe({
            // Only data that is exactly true counts as having a password; false and null both go
            // to notPWd.
            if (it.data == true) mRootView?.hasPWd() else mRootView?.notPWd()
        }, {
            /*Error*/
            mRootView?.hasPWd()
        })
        addSubscription(subscription)
    }

    override fun changeTradePassword(pass: String) {
        val subscription = model.changeTradePassword(pass).subscribe({
            // Success means the response code string is exactly "200"; any other code leads to
            // changeError, just as a stream error does.
            when (it.code) {
                "200" -> {
                    mRootView?.changeSuccess()
                }
                else -> {
                    mRootView?.changeError()
                }
            }
        }, {
            mRootView?.changeError()
        })
        addSubscription(subscription)
    }
}
