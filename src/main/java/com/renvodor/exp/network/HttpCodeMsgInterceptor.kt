/*
 * Inspects every HTTP response and treats 401 and 403 as a lost login. On those codes it raises
 * the shared isError flag and deletes the JPush alias. Unless the login or register screen is on
 * top, it also logs the user out and shows a non-cancelable notice on the main thread. The caller
 * then gets a rewritten 200 response in place of the error. Each other status clears isError and
 * passes the response through. Both dialog buttons post SelectMayBeDialogEvent, a subscription
 * keyed by the dialog's toString() dismisses the dialog, and the dismiss listener unregisters that
 * key.
 */
package com.renvodor.exp.network

import android.content.DialogInterface

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.renvodor.exp.MyApplication
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.event.ExitAppEvent
import com.renvodor.exp.data.info.ServiceMsg
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.activity.LoginActivity
import com.renvodor.exp.ui.activity.RegisterActivity
import com.renvodor.exp.ui.dialog.SelectMayBeDialog
import com.renvodor.exp.ui.dialog.SelectMayBeDialogEvent
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 用于服务器返回的异常信息的拦截,此处将异常与消息框关联在一起了.
 */
class HttpCodeMsgInterceptor : Interceptor {
    /**
     * isError is process-wide and is written from whichever thread runs the interceptor, so it
     * reflects only the latest response.
     */
    companion object {
        //标记是否异常信息
        var isError = AtomicBoolean(false)
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val response = chain.proceed(request)
        when (response.code()) {
            401, 403 -> {
                // This is set before the early returns, so the flag rises even on the login or
                // register screen.
                isError.set(true)
                JPushInterface.deleteAlias(MyApplication.context, 1)

                val topActivity = ActivityUtils.getTopActivity()
                // On the login or register screen, the original 401/403 response is returned
                // untouched and no dialog is shown.
                if (topActivity is LoginActivity) {
                    return response
                }

                if (topActivity is RegisterActivity) {
                    return response
                }

                // Handling also needs BaseActivity.isShow to be true; otherwise the raw error
                // response is returned with no logout or dialog.
                if (topActivity != null && BaseActivity.isShow.get()) {
                    LoginActivity.logOutNotLogin(topActivity)
                    // string() consumes the body, so a replacement response is built below instead
                    // of returning this one.
                    val body = response.body()?.string()
                    LogUtils.i("ErrorCode", response.code(), body)
                    val msg = Gson().fromJson(body, ServiceMsg::class.java)
                    // Falls back to the default expired-login text when the parsed msg or its
                    // message is null or empty.
                    Observable.just<String>(if (msg?.message.isNullOrEmpty()) "登录失效,请退出重新登录！" else msg!!.message)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { s ->
                                val msg = if (s?.contains("Access") == true) "登录失效,请退出重新登录！" else s.toString()
                                // The dialog attaches to whichever activity is on top at emission
                                // time, and any text containing "Access" is shown as the default
                                // message.
                                val dialog = SelectMayBeDialog(ActivityUtils.getTopActivity())
                                dialog.setCancelable(false)
                                dialog.setContent("温馨提示", msg)
                                dialog.setBtnMsg("确定", "")
                                // Logs out through the topActivity captured during interception,
                                // then posts the event that dismisses this dialog.
                                dialog.setOkClickListner(object : SelectMayBeDialog.MayBeListener {
                                    override fun click(dialog: SelectMayBeDialog) {
                                        LoginActivity.logOut(topActivity)
                                        RxBus.post(SelectMayBeDialogEvent())

                                    }
                                })
                                // Posts ExitAppEvent before the same dismiss event.
                                dialog.setCleanClickListner(object : SelectMayBeDialog.MayBeListener {
                                    override fun click(dialog: SelectMayBeDialog) {
                                        RxBus.post(ExitAppEvent())
                                        RxBus.post(SelectMayBeDialogEvent())
                                    }
                                })

                                // Unregistering on dismiss ties the RxBus subscription's lifetime
                                // to this dialog.
                                dialog.setOnDismissListener(DialogInterface.OnDismissListener { RxBus.unRegister(dialog.toString()) })

                                // The event carries no dialog identity, so one post dismisses
                                // every dialog registered this way; dismiss failures are logged
                                // rather than rethrown.
                                RxBus.add(dialog.toString(), RxBus.register(SelectMayBeDialogEvent::class.java).subscribe(Consumer { t ->
                                    try {
                                        dialog.dismiss()
                                    } catch (e: Exception) {
                                        LogUtils.e(e)
                                    }
                                }))
                                dialog.show()
                            }
                    // Downstream code sees status 200 and a body with status SUCCESS, code "-1"
                    // and null data.
                    return response.newBuilder().code(200)
                            .body(ResponseBody.create(MediaType.parse("UTF-8"), "{\"status\":\"SUCCESS\",\"message\":\"\",\"code\":\"-1\",\"data\":null}"))
                            .build()
                } else {
                    return response
                }
            }
            else->{
                // Every code other than 401 and 403, including other errors, resets the flag.
                isError.set(false)
                return response
            }
        }
    }
}
