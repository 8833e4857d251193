/*
 * Resets a password without a token, and returns the call composed with SchedulerUtils.ioToMain.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.ForgetPwd
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class ForGetPasswordModel {
    /**
     * ForgetPwd takes phone, passwd and then code, so the last two arguments swap places here.
     */
    fun forgetPassword(phone: String, code: String, passwd: String): Observable<CommonInfo> =
        NetworkService.appAPIs.forgetPassword(ForgetPwd(phone, passwd, code))
            .compose(SchedulerUtils.ioToMain())
}
