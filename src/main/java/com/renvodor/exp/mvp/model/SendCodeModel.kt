/*
 * Sends and checks SMS codes for a fixed type given at construction. Both calls pass that same
 * type, so a code is checked against the type it was sent for.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.CommonInfoBoolean
import com.renvodor.exp.data.info.ValidationSMSParam
import com.renvodor.exp.data.param.PhoneSMSParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

/**
 * 发送验证码
 * 数据请求model
 */
class SendCodeModel(val type: Int) {

    /**
     * 获取发送验证码
     */
    fun sendPhoneCode(phone: String): Observable<CommonInfo> {
        return NetworkService.getAppAPIs().phonSendSMS(PhoneSMSParam(phone, type)).compose(SchedulerUtils.ioToMain())
    }

    /**
     * 校验验证码
     */
    fun validationSMS(phone: String, code: String): Observable<CommonInfoBoolean> {
        return NetworkService.getAppAPIs().validationSMS(ValidationSMSParam(phone, type, code)).compose(SchedulerUtils.ioToMain())
    }

}
