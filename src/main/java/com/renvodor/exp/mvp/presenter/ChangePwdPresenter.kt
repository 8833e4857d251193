/*
 * Submits a new login password through the model and maps the reply to one of two view callbacks,
 * registering the subscription with the base presenter.
 */
package com.renvodor.exp.mvp.presenter

import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.ChangePwdContract
import com.renvodor.exp.mvp.model.ChangePwdModel

class ChangePwdPresenter : BasePresenter<ChangePwdContract.View>(), ChangePwdContract.Presenter {


    private val model: ChangePwdModel by lazy {
        ChangePwdModel()
    }


    override fun changePwd(passwd: String) {
        val subscription = model.changePwd(passwd).subscribe({

            // Success needs the code string to be exactly "200"; every other code and every stream
            // error calls changePwdError.
            when (it.code) {
                "200" -> {
                    mRootView?.changePwdSuccess()
                }
                else -> {
                    mRootView?.changePwdError()
                }
            }


        }, {
            mRootView?.changePwdError()
        })
        addSubscription(subscription)
    }


}
