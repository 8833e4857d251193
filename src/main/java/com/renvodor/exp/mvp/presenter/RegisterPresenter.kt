/*
 * Handles user registration and the SMS verification-code request for RegisterContract.View. On a
 * successful register, the returned account record is copied into NetworkService.ACCOUNT, its
 * token into APP_RUN_DATA and the phone number into loginCache, and only then is the view told
 * that registration completed. Both calls add their Disposable to the base presenter's
 * subscriptions and send failure messages through showError.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.mvp.contract.RegisterContract
import com.renvodor.exp.mvp.model.RegisterModel
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.utils.Preference
import io.reactivex.functions.Consumer

class RegisterPresenter : BasePresenter<RegisterContract.View>(), RegisterContract.Presenter {

    /**
     * Delegated to Preference under the key "loginCache" with an empty-string default, so
     * assigning it writes through that delegate.
     */
    var loginCache by Preference("loginCache", "")

    private val model by lazy { RegisterModel() }

    override fun register(loginName: String, password: String, smsCode: String) {
        val mRegisterSubscription = model.register(loginName, password, smsCode).subscribe(
            Consumer {
                when (it.code) {
                    "200" -> {
                        mRootView?.apply {
                            // When data is null, the account fields and token are left unchanged,
                            // yet onRegisterComplete still runs.
                            it.data?.apply {
                                // phoneNum fills both LOGIN_NAME and LOGIN_PHONE.
                                NetworkService.ACCOUNT.LOGIN_NAME = phoneNum
                                NetworkService.ACCOUNT.LOGIN_ID = id
                                NetworkService.ACCOUNT.LOGIN_PHONE = phoneNum
                                APP_RUN_DATA.put { app ->
                                    app.mToken = this@apply.token
                                }
                                loginCache = phoneNum
                            }
                            onRegisterComplete()
                        }

                    }
                    else -> {
                        mRootView?.apply {
                            it.message?.let { it1 -> showError(it1) }
                        }
                    }
                }
            },
            Consumer {
                LogUtils.e(it)
                mRootView?.apply {
                    showError(String.format(StringUtils.getString(R.string.error_message), "注册失败"))
                }
                LogUtils.e(it)
            }
        )
        addSubscription(mRegisterSubscription)
    }

    /**
     * type is passed unchanged to the model; this presenter gives it no meaning of its own.
     */
    override fun registerSendSMS(mobile: String, type: Int) {
        val mRegisterSendSMSSubscription = model.registerSendSMS(mobile, type).subscribe(
            Consumer {
                when (it.code) {
                    "200" -> {
                        mRootView?.apply {
                            onRegisterSendSMSComplete()
                        }
                    }
                    else -> {
                        mRootView?.apply {
                            it.message?.let { it1 -> showError(it1) }
                        }
                    }
                }
            },
            Consumer {
                mRootView?.apply {
                    // A NullPointerException from the stream gets its own fixed message. Every
                    // other error falls back to the error_message template.
                    when (it) {
                        is NullPointerException -> showError("手机号已经注册")
                        else -> showError(String.format(StringUtils.getString(R.string.error_message), "发送验证码"))
                    }

                }
                LogUtils.e(it)
            }
        )
        addSubscription(mRegisterSendSMSSubscription)
    }
}
