/*
 * Contract for in-progress orders: getProcessOrders delivers a non-null list through
 * onGetProcessOrdersComplete, with onSwipeComplete and showError as separate callbacks.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.Order

interface ProcessOrdersContract {
    interface View : IBaseView {
        fun onGetProcessOrdersComplete(data: List<Order>)
        fun onSwipeComplete()
        fun showError(msg: String)
    }

    interface Presenter {
        fun getProcessOrders()
    }
}
