/*
 * Supplies an order's detail and its list of step times through the app API. Both requests carry
 * the shared account token and are composed with SchedulerUtils.ioToMain().
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.StepTimeDateList
import com.renvodor.exp.data.param.OrderCourierParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class ProcessOrderDetailModel{
    /**
     * This is the same request as OriginOrderDetailModel.getOriginOrderDetail, with the id wrapped
     * in OrderCourierParam.
     */
    fun getOrderCourier(id : String): Observable<CommonGenericInfo<Order>> {
        return NetworkService.getAppAPIs().getOrderCourier(NetworkService.ACCOUNT.TOKEN, OrderCourierParam(id))
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * 获取订单的步骤时间集合
     */
    fun upDateStepTime(orderId: String) : Observable<StepTimeDateList> {
        // Unlike getOrderCourier, this passes the order id as a bare string rather than a param
        // object, and the result is a StepTimeDateList rather than a CommonGenericInfo wrapper.
        return NetworkService.getAppAPIs().getOrderStepList(NetworkService.ACCOUNT.TOKEN, orderId)
                .compose(SchedulerUtils.ioToMain())
    }
}
