/*
 * Wraps two authenticated API calls: fetching one order by id and submitting a rush request for an
 * order number. Each call sends NetworkService.ACCOUNT.TOKEN, which is read when the method runs.
 * Each returns an Observable composed with SchedulerUtils.ioToMain() and leaves subscribing to the
 * caller.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.param.OrderCourierParam
import com.renvodor.exp.data.param.RushOrderParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class OriginOrderDetailModel (){
    fun getOriginOrderDetail(id : String): Observable<CommonGenericInfo<Order>> {
        return NetworkService.getAppAPIs().getOrderCourier(NetworkService.ACCOUNT.TOKEN, OrderCourierParam(id))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The order number is wrapped in RushOrderParam, and the call returns a plain CommonInfo with
     * no data payload.
     */
    fun rushOrder(orderNo:String): Observable<CommonInfo>{
        return NetworkService.getAppAPIs().rushOrder(NetworkService.ACCOUNT.TOKEN, RushOrderParam(orderNo))
                .compose(SchedulerUtils.ioToMain())
    }
}
