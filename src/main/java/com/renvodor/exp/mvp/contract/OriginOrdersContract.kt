/*
 * Order list contract with grabbing: getOriginOrders takes a touchRefresh flag and delivers a
 * non-null list. onSwipeComplete is a separate callback. rushOrder reports success with the order
 * number, or failure through onRushOrderError.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.Order

interface OriginOrdersContract {
    interface View : IBaseView {
        fun onGetOriginOrdersComplete(data: List<Order>)
        fun onSwipeComplete()
        fun onRushOrderComplete(orderNo: String)
        fun showError(msg: String)
        fun onRushOrderError()

    }

    interface Presenter {
        fun getOriginOrders(touchRefresh: Boolean)
        fun rushOrder(orderNo: String)
    }
}
