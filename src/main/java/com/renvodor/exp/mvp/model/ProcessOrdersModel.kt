package com.renvodor.exp.mvp.model

import com.renvodor.exp.Constants
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.OrderListInfo
import com.renvodor.exp.data.param.CurierOrderListParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

/**
 * 订单列表
 */
class ProcessOrdersModel {

    /**
     * 获取配送中订单列表
     */
    fun getProcessOrders(): Observable<OrderListInfo> {
        // The list is built from the token, mAdcode and Constants.USER_LAT/USER_LON as read at
        // call time; the trailing 2 is passed as given.
        return NetworkService.getAppAPIs().getCurierOrderList(APP_RUN_DATA.value.mToken, CurierOrderListParam(APP_RUN_DATA.value.mAdcode, Constants.USER_LAT, Constants.USER_LON), 2).compose(SchedulerUtils.ioToMain())
    }
}
