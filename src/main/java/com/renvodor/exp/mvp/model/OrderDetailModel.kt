/*
 * Wraps the order-detail and delivery-step endpoints of NetworkService.getAppAPIs() as
 * Observables. Every method reads the session token from APP_RUN_DATA at call time instead of
 * holding it. Each method builds its request parameter object and composes
 * SchedulerUtils.ioToMain() before returning. The step methods also read Constants.USER_LAT and
 * USER_LON when called, so the position sent is whatever was last stored there.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.Constants
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.StepTimeCheck
import com.renvodor.exp.data.info.StepTimeDateList
import com.renvodor.exp.data.info.StepUp
import com.renvodor.exp.data.param.CheckOrderStepParam
import com.renvodor.exp.data.param.OrderCourierParam
import com.renvodor.exp.data.param.RushOrderParam
import com.renvodor.exp.data.param.UpdateStepParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

class OrderDetailModel {

    /**
     * Fetches one order by id through getOrderCourier, the same endpoint that
     * OriginOrdersModel.assignOrderInfo calls.
     */
    fun getOriginOrderDetail(id: String): Observable<CommonGenericInfo<Order>> {
        return NetworkService.getAppAPIs()
                .getOrderCourier(APP_RUN_DATA.value.mToken, OrderCourierParam(id))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Only reads the step list for the order; orderId is passed directly rather than wrapped in a
     * parameter object.
     */
    fun upDateStepTime(orderId: String): Observable<StepTimeDateList> {
        return NetworkService.getAppAPIs()
                .getOrderStepList(APP_RUN_DATA.value.mToken, orderId)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Sends a step change with the current coordinates; code, photoIds and clientId may be null
     * and go unchanged into UpdateStepParam.
     */
    fun updateStep(orderId: String, step: Int, style: Int, code: String?, photoIds: List<Int>?, clientId: Int?, withinScope: Int): Observable<CommonGenericInfo<StepUp>> {
        return NetworkService.getAppAPIs()
                .updateStep(APP_RUN_DATA.value.mToken, UpdateStepParam(orderId, step, style, Constants.USER_LAT, Constants.USER_LON, code, photoIds, clientId, withinScope))
                .compose(SchedulerUtils.ioToMain())

    }

    /**
     * Asks the server to check the given step at the current coordinates; CheckOrderStepParam
     * takes clientId first, before orderId.
     */
    fun checkoutOrderStep(orderId: String, step: Int, style: Int, clientId: Int?): Observable<CommonGenericInfo<StepTimeCheck>> {
        return NetworkService.getAppAPIs()
                .getOrderStepCheck(APP_RUN_DATA.value.mToken, CheckOrderStepParam(clientId, orderId, step, style, Constants.USER_LAT, Constants.USER_LON))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 检查订单当前步骤
     */
    fun checkoutOrderStep1(orderId: String, step: Int, style: Int, clientId: Int?):Observable<CommonGenericInfo<StepTimeCheck>> {
        // Builds exactly the same request as checkoutOrderStep.
        return NetworkService.getAppAPIs()
                .getOrderStepCheck(APP_RUN_DATA.value.mToken, CheckOrderStepParam(clientId, orderId, step, style, Constants.USER_LAT, Constants.USER_LON))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Claims an order by its order number; only the generic CommonInfo result comes back.
     */
    fun rushOrder(orderNo: String): Observable<CommonInfo> {

        return    NetworkService.getAppAPIs()
                .rushOrder(APP_RUN_DATA.value.mToken, RushOrderParam(orderNo))
                .compose(SchedulerUtils.ioToMain())
    }

}
