/*
 * Checks each HTTP response for an expired-session signal and, when it finds one, logs the user
 * out and shows a blocking notice dialog on the main thread. intercept reads the whole body into a
 * string, tests both the HTTP status and the JSON code field, then rebuilds the response with that
 * string as its body. The shared isError flag, together with BaseActivity.isShow, keeps a second
 * logout dialog from opening while one is still pending.
 */
package com.renvodor.exp.network

import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.data.CommonObjectInfo
import com.renvodor.exp.data.event.ExitAppEvent
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.activity.LoginActivity
import com.renvodor.exp.ui.activity.RegisterActivity
import com.renvodor.exp.ui.dialog.SelectMayBeDialog
import com.renvodor.exp.ui.dialog.SelectMayBeDialogEvent
import com.google.common.base.Charsets
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class AccountInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response? {
        val request = chain.request()
        var response: Response? = null
        var returnString: String? = null
        try {
            try {
                response = chain.proceed(request)
            } catch (e: Exception) {
                throw e
            }
            if (response != null) {
                // Without a top activity the body is never read, returnString stays null, and the
                // original response is returned unchanged.
                var activity: Activity? = null
                try {
                    activity = ActivityUtils.getTopActivity()
                } catch (e: Exception) {
                }
                if (activity != null) {
                    // Auth failures while the login or register screen is on top are passed
                    // through, so a wrong password there does not trigger a forced logout.
                    if (activity is LoginActivity) {
                        return response
                    } else if (activity is RegisterActivity) {
                        return response
                    }
                    val errorCode = response.code()
                    val source = response.body()?.source()
                    // Requesting Long.MAX_VALUE buffers the entire body, and reading from a clone
                    // leaves the source buffer itself undrained.
                    source?.request(Long.MAX_VALUE)
                    val buffer = source?.buffer()
                    val clone = buffer?.clone()
                    if (buffer != null && clone != null) {
                        returnString = clone.readString(Charsets.UTF_8)
                    }
                    try {
                        val commonInfo = Gson().fromJson(returnString, CommonObjectInfo::class.java)
                        // Both layers are checked, so for example an HTTP 200 whose JSON body
                        // carries code "401" still counts as an expired session.
                        if (errorCode == 401 || errorCode == 403 || commonInfo?.code == "401" || commonInfo?.code == "403") {
                            printLoginDialog(commonInfo)
                        } else {
                            // Any non-auth response clears the flag, so a later auth failure can
                            // show the dialog again.
                            isError.set(false)
                        }
                    } catch (e: JsonSyntaxException) {
                        // Bodies that are not valid JSON are only logged, and the response is
                        // still rebuilt below.
                        LogUtils.w("Http Error Back:", returnString)
                    }
                }

                // The body was consumed above, so hand back a fresh copy of it
                if (returnString != null) {
                    // The rebuilt body keeps the original content type.
                    return response.newBuilder()?.body(ResponseBody.create(response.body()?.contentType(), returnString))?.build()
                }
            }
        } catch (e: IOException) {
            // IO failures are reported and passed on to the caller.
            CrashReport.postCatchedException(Throwable(e.toString() + request.toString(), e))
            throw e
        }
        return response
    }

    private fun printLoginDialog(commonInfo: CommonObjectInfo?) {
        LogUtils.w("Exit Login State", commonInfo)
        val topActivity = ActivityUtils.getTopActivity()
        LogUtils.w(commonInfo)

        // Logout and dialog only happen while a BaseActivity reports itself shown and no dialog is
        // pending; the flag is set before the dialog is shown and cleared only on dismiss or a later
        // non-auth response.
        if (topActivity != null && BaseActivity.isShow.get() && isError.compareAndSet(false, true)) {

            // The session is cleared at once, before the dialog is created.
            LoginActivity.logOutNotLogin(topActivity)

            // When the server sends no message, a fixed default text is used; observeOn moves the
            // dialog work off the OkHttp thread onto the main thread, where Android views must be
            // built.
            Observable.just(if (TextUtils.isEmpty(commonInfo?.message)) "登录失效,请退出重新登录！" else commonInfo?.message)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { message ->
                        val messgaeNew = if (message?.contains("Access") == true) "登录失效,请退出重新登录！" else message
                        val activity = ActivityUtils.getTopActivity()
                        val dialog = SelectMayBeDialog(activity)
                        dialog.setCancelable(false)
                        dialog.setContent("温馨提示", messgaeNew)
                        dialog.setBtnMsg("确定", "")
                        dialog.setOkClickListner(object : SelectMayBeDialog.MayBeListener {
                            override fun click(dialog: SelectMayBeDialog) {
                                // Confirming logs out against the activity captured before the hop
                                // to the main thread.
                                LoginActivity.logOut(topActivity)
                            }
                        })
                        dialog.setCleanClickListner(object : SelectMayBeDialog.MayBeListener {
                            override fun click(dialog: SelectMayBeDialog) {
                                // Posting SelectMayBeDialogEvent reaches the subscription
                                // registered below, which dismisses this dialog.
                                RxBus.post(ExitAppEvent())
                                RxBus.post(SelectMayBeDialogEvent())
                            }
                        })
                        // Dismissal resets isError and removes the bus subscription stored under
                        // this dialog's toString key.
                        dialog.setOnDismissListener({
                            isError.set(false)
                            RxBus.unRegister(dialog.toString())
                        })
                        // Keying the subscription by dialog.toString() lets the dismiss listener
                        // unregister exactly this dialog's handler; any posted
                        // SelectMayBeDialogEvent closes it.
                        RxBus.add(dialog.toString(), RxBus.register(SelectMayBeDialogEvent::class.java).subscribe({
                            try {
                                dialog.dismiss()
                            } catch (e: Exception) {
                                LogUtils.e(e)
                            }
                        }))
                        dialog.show()
                    }
        }
    }

    companion object {
        /**
         * Process-wide flag that stays true from the moment a logout dialog is claimed until it is
         * dismissed or a non-auth response arrives.
         */
        var isError = AtomicBoolean(false)
    }
}
