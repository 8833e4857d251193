/*
 * Logs a user in through LoginModel. On a "200" response it stores the returned account fields in
 * NetworkService.ACCOUNT, saves the typed login name and a reportCD value, caches the token in
 * APP_RUN_DATA, and then calls onLoginComplete on the view. A loading indicator is shown before
 * the request and dismissed on success, on a non-200 reply and on a stream error. The disposable
 * goes to addSubscription so that BasePresenter holds it.
 */
package com.renvodor.exp.mvp.presenter

import com.baidu.tts.tools.SharedPreferencesUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.mvp.contract.LoginContract
import com.renvodor.exp.mvp.model.LoginModel
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.utils.Preference

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {


    /**
     * Created on the first login call, so a presenter that never logs in never builds a model.
     */
    private val model: LoginModel by lazy {
        LoginModel()
    }


    /**
     * ```
     * 账号名缓存
     * ```
     */
    var loginCache by Preference("loginCache", "")


    /**
     * The view shows loading before subscribing, so each branch below must call dismissLoading.
     */
    override fun login(loginName: String, password: String) {
        mRootView?.showLoading()
        val disposable =
                model.login(loginName, password)
                        .subscribe(
                                { info ->

                                    when (info?.code) {
                                        "200" -> {
                                            // All success handling sits inside mRootView?.apply,
                                            // so if the view is null, no account fields, cache or
                                            // token are stored.
                                            mRootView?.apply {
                                                // If data is null, the account fields and token are
                                                // skipped, but loginCache is still set and
                                                // onLoginComplete still runs.
                                                info.data?.let {

                                                    // LOGIN_NAME and LOGIN_PHONE both take phoneNum, so
                                                    // the name is the phone number, not the typed login
                                                    // name.
                                                    NetworkService.ACCOUNT.LOGIN_NAME = it.phoneNum
                                                    NetworkService.ACCOUNT.LOGIN_ID = it.id
                                                    NetworkService.ACCOUNT.LOGIN_PHONE = it.phoneNum

                                                    //账号名缓存到本地
                                                    SPStaticUtils.put("input_loginName", loginName)

                                                    // The current top activity is the Context for this
                                                    // write, so an activity must be in front when the
                                                    // response arrives.
                                                    SharedPreferencesUtils.putInt(ActivityUtils.getTopActivity(), "reportCD", it.reportCD)
                                                    //缓存Token
                                                    APP_RUN_DATA.put { app -> app.mToken = it.token }

                                                }
                                                // Stores the name the user typed, which can differ
                                                // from the phoneNum saved above.
                                                loginCache = loginName

                                                dismissLoading()
                                                onLoginComplete()
                                            }
                                        }
                                        else -> {
                                            // A null info also lands here, because its code is
                                            // null; then only the loading indicator is dismissed
                                            // and no error is shown.
                                            mRootView?.apply {
                                                dismissLoading()
                                                info?.message?.let { showError(it) }
                                            }
                                        }
                                    }
                                },
                                { e ->
                                    mRootView?.apply {
                                        dismissLoading()
                                        // The error_message string is formatted with "登录" as its
                                        // argument.
                                        showError(
                                                String.format(
                                                        StringUtils.getString(R.string.error_message),
                                                        "登录"
                                                )
                                        )
                                    }
                                    // The error is logged even when no view is attached.
                                    LogUtils.e(e)
                                }
                        )


        addSubscription(disposable)
    }

}
