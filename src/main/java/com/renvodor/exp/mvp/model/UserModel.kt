/*
 * Fetches the courier's profile, sending the token read from APP_RUN_DATA at call time, composed
 * with SchedulerUtils.ioToMain().
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CourierInfo
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

/**
 * 用户中心
 * 数据请求model
 */
class UserModel {

    /**
     * 获取配送员信息
     */
    fun getCourierInfo() : Observable<CourierInfo> {
        return NetworkService.getAppAPIs().getCourierInfo(APP_RUN_DATA.value.mToken).compose(SchedulerUtils.ioToMain())
    }

}
