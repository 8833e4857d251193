/*
 * Contract for the detail view of an order in progress. The presenter loads an order by id and
 * requests a grab, and the view receives the Order and a StepTimeDate list. getOrderCourierData
 * lets callers read the view's current Order, which may be null. ChildView declares
 * notifyDataChanged and grabTheOrder with the same data types.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.StepTimeDate

interface ProcessOrderDetailContract {
    interface View : IBaseView {
        fun grabTheOrder(data: List<StepTimeDate>)
        fun getOrderCourierData(): Order?
        fun onGetOrderCourierComplete(data: Order)
        fun showError(msg: String)
    }

    interface Presenter {
        fun getOrderCourier(id: String)
        fun reqGrabTheOrder(orderId: String)

    }

    interface ChildView {
        fun notifyDataChanged(data : Order)
        fun grabTheOrder(list: List<StepTimeDate>)

    }
}
