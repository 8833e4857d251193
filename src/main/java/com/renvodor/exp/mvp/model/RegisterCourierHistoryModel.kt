/*
 * Fetches every audit record of the courier's registration, sending the token read from
 * APP_RUN_DATA at call time, composed with SchedulerUtils.ioToMain().
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.AuditRecordInfo
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

/**
 * 配送员注册信息
 * 数据请求model
 */
class RegisterCourierHistoryModel{

    /**
     * 获取配送员注册进度
     */
    fun getRegisterCourierHistory() : Observable<AuditRecordInfo> {
        return NetworkService.getAppAPIs().getCourierAllAuditRecord(APP_RUN_DATA.value.mToken).compose(SchedulerUtils.ioToMain())
    }
}
