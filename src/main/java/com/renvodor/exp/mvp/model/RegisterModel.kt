/*
 * Handles registration requests. register sends the login name, password and SMS code in one
 * RegisterParam. registerSendSMS chains two calls: it first checks whether the phone number exists
 * and requests an SMS code only when the check allows it.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.LoginInfo
import com.renvodor.exp.data.param.CheckPhoneExistParam
import com.renvodor.exp.data.param.PhoneSMSParam
import com.renvodor.exp.data.param.RegisterParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

/**
 * 注册页面
 * 数据请求model
 */
class RegisterModel {

    /**
     * 注册账号
     */
    fun register(loginName: String, password: String, smsCode: String) : Observable<LoginInfo> {
        return NetworkService.getAppAPIs().registry(RegisterParam(loginName, password, smsCode)).compose(SchedulerUtils.ioToMain())
    }

    /**
     * 注册发送验证码
     */
    fun registerSendSMS(mobile: String, type: Int): Observable<CommonInfo> {
        return NetworkService.getAppAPIs().checkPhoneExist(CheckPhoneExistParam(mobile)).flatMap {
            // Only a check with code "200" and data "false" leads to the SMS request, which starts
            // after the check has returned.
            if (it.code == "200" && it.data == "false")
                NetworkService.getAppAPIs().phonSendSMS(PhoneSMSParam(mobile, type))
            else
                // A registered phone comes back as a refusal with that message, a failed check
                // as it came.
                Observable.just(if (it.code == "200") it.copy(code = "", message = "手机号已经注册") else it)
        }.compose(SchedulerUtils.ioToMain())
    }

}
