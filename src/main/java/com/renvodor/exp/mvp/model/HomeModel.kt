/*
 * Wraps the courier calls: formal status for the current position, reading and updating the work
 * type, grabbing an order by number, the profile lookup and the newest-version check. Every call
 * except the version check sends the token from APP_RUN_DATA. Each result is composed with
 * SchedulerUtils.ioToMain, and only getCourierInfo may return null.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.Constants
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.AppVersionInfo
import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.CourierFormalInfo
import com.renvodor.exp.data.info.CourierInfo
import com.renvodor.exp.data.info.CourierWorkTypeInfo
import com.renvodor.exp.data.param.RushOrderParam
import com.renvodor.exp.data.param.UpdateWorkTypeParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class HomeModel {
    /**
     * Sends Constants.USER_LON and then USER_LAT as strings, longitude before latitude. Whatever
     * they hold at call time is what goes out.
     */
    fun getCourierFormal(): Observable<CourierFormalInfo> = NetworkService.appAPIs
        .getCourierFormal(APP_RUN_DATA.value.mToken,
            Constants.USER_LON.toString(),
            Constants.USER_LAT.toString())
        .compose(SchedulerUtils.ioToMain())

    fun getCourierWorkType(): Observable<CourierWorkTypeInfo> = NetworkService.appAPIs
        .getCourierWorkType(APP_RUN_DATA.value.mToken)
        .compose(SchedulerUtils.ioToMain())

    fun updateWorkType(type: Int): Observable<CommonInfo> = NetworkService.appAPIs
        .updateWorkType(APP_RUN_DATA.value.mToken, UpdateWorkTypeParam(type))
        .compose(SchedulerUtils.ioToMain())

    fun rushOrder(orderNo: String): Observable<CommonInfo> = NetworkService.appAPIs
        .rushOrder(APP_RUN_DATA.value.mToken, RushOrderParam(orderNo))
        .compose(SchedulerUtils.ioToMain())

    fun getCourierInfo(): Observable<CourierInfo>? {
        // A null token and an empty token both count as missing. For null, null?.isEmpty() gives
        // null, and null != false is true, so no request is made and null is returned.
        return if (APP_RUN_DATA.value.mToken?.isEmpty() != false) {
            null
        } else {
            return NetworkService.appAPIs
                .getCourierInfo(APP_RUN_DATA.value.mToken)
                .compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * type 1 and isIOS 0 are fixed here; no token is sent with this request.
     */
    fun getNewestVersion(): Observable<AppVersionInfo> = NetworkService.appAPIs.getNewestVersion(type = 1, isIOS = 0)
        .compose(SchedulerUtils.ioToMain())

}
