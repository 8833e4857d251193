/*
 * Loads a batch of orders from one id. The id goes into the same OrderCourierParam used for single
 * orders, but getBatchOrderCourier returns a list of Order. The list is delivered through
 * SchedulerUtils.ioToMain(), with the token read at call time.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.param.OrderCourierParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

class OriginBatchOrderDetailModel {

    fun getOriginOrderDetail(id: String): Observable<CommonGenericInfo<List<Order>>> {
        return NetworkService.getAppAPIs()
                .getBatchOrderCourier(APP_RUN_DATA.value.mToken, OrderCourierParam(id))
                .compose(SchedulerUtils.ioToMain())
    }
}
