/*
 * Sends an SMS verification code and checks the code the user typed, reporting each outcome to the
 * attached view. The model is built lazily with the type given at construction, which defaults to
 * 10. @JvmOverloads also gives Java callers a no-argument constructor. Each subscription's
 * disposable is handed to the base presenter through addSubscription.
 */
package com.renvodor.exp.mvp.presenter

import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.SendCodeContract
import com.renvodor.exp.mvp.model.SendCodeModel

open class SendCodePresenter @JvmOverloads constructor( val type: Int = 10) : BasePresenter<SendCodeContract.View>(), SendCodeContract.Presenter {
    private val model by lazy {
        SendCodeModel(type)
    }

    /**
     * 发送验证码
     *
     * @param phone
     */
    override fun sendSMS(phone: String) {
        val disposable = model.sendPhoneCode(phone)
                .subscribe({
                    when (it.code) {
                        "200" -> mRootView?.sendSMSSuccess()
                        else -> mRootView?.sendSMSError()
                    }
                }, {
                    mRootView?.sendSMSError()
                })
        addSubscription(disposable)
    }

    /**
     * 校验验证码
     *
     * @param phone
     * @param code1
     * @param code2
     * @param code3
     * @param code4
     */
    override fun checkNumber(phone: String, code1: String, code2: String, code3: String, code4: String) {
        // The four single inputs are joined in order: "1", "2", "3", "4" becomes "1234".
        val disposable = model.validationSMS(phone, "$code1$code2$code3$code4")
                .subscribe({
                    // Only an explicit true counts as valid; false or null data both go to
                    // checkCodeError.
                    if (it.data == true) {
                        mRootView?.checkCodeSuccess()
                    } else {
                        mRootView?.checkCodeError()
                    }
                }, {
                    mRootView?.checkCodeError()
                })
        addSubscription(disposable)
    }
}
