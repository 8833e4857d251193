/*
 * Loads one exception order by id. It sends the id in an OrderCourierParam with the current token
 * to getExceptionOrderInfo, and delivers the ErrorOrder result through SchedulerUtils.ioToMain().
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.ErrorOrder
import com.renvodor.exp.data.param.OrderCourierParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

class OrderDetailUnSignModel {

    fun orderDetail(id: String): Observable<CommonGenericInfo<ErrorOrder>> {
        return NetworkService.getAppAPIs()
                .getExceptionOrderInfo(APP_RUN_DATA.value.mToken, OrderCourierParam(id))
                .compose(SchedulerUtils.ioToMain())
    }

}
