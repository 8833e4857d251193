/*
 * Wraps the courier's order list and the transfer and assignment calls. Each method reads the
 * token from APP_RUN_DATA when it is called and returns an Observable composed with
 * SchedulerUtils.ioToMain(). Nothing is stored between calls. The transfer calls pass orderNo and
 * timeLong as separate arguments rather than in a parameter object.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.Constants
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.OrderListInfo
import com.renvodor.exp.data.param.CurierOrderListParam
import com.renvodor.exp.data.param.OrderCourierParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

class OriginOrdersModel {
    /**
     * 获取待派送订单
     */
    fun getOriginOrders(): Observable<OrderListInfo> {
        // The list query is scoped by the stored area code and the coordinates currently held in
        // Constants.
        return NetworkService.getAppAPIs()
                .getCurierOrderList(APP_RUN_DATA.value.mToken, CurierOrderListParam(APP_RUN_DATA.value.mAdcode, Constants.USER_LAT, Constants.USER_LON), 1)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取转派订单详情
     */
    fun changeOrderInfo(orderNo: String, timeLong: Long): Observable<CommonGenericInfo<Order>> {
        // Passes orderNo and timeLong straight to transferAvailable and returns the Order the
        // server sends back.
        return NetworkService.getAppAPIs()
                .transferAvailable(APP_RUN_DATA.value.mToken, orderNo, timeLong)
                .compose(SchedulerUtils.ioToMain())
    }

    fun transferOfOrder(orderNo: String, timeLong: Long): Observable<CommonInfo> {
        return NetworkService.getAppAPIs()
                .transferOfOrder(APP_RUN_DATA.value.mToken, orderNo, timeLong)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Unlike transferOfOrder, this sends only the order number, with no time value.
     */
    fun transferOfOrderToHall(orderNo: String): Observable<CommonInfo> {
        return NetworkService.getAppAPIs()
                .transferOfOrderToHall(APP_RUN_DATA.value.mToken, orderNo)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 领单页面获取详情
     */
    fun assignOrderInfo(orderNo: String, timeLong: Long): Observable<CommonGenericInfo<Order>> {
        // Reuses the single-order endpoint getOrderCourier, with orderNo wrapped in
        // OrderCourierParam.
        return NetworkService.getAppAPIs()
                .getOrderCourier(APP_RUN_DATA.value.mToken, OrderCourierParam(orderNo))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 领单界面的确认按钮
     */
    fun confirmAssigned(orderNo: String): Observable<CommonInfo> {
        // Sends only the order number; the outcome comes back in CommonInfo.
        return NetworkService.getAppAPIs()
                .confirmAssigned(APP_RUN_DATA.value.mToken, orderNo)
                .compose(SchedulerUtils.ioToMain())
    }
}
