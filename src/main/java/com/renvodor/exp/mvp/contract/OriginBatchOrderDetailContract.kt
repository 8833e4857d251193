/*
 * Batch order detail contract: getBatchOriginOrderDetail takes a String id, and the view receives
 * a non-null list of Order, or a message through showError.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.Order

interface OriginBatchOrderDetailContract {
    interface View : IBaseView {
        fun onGetOriginBatchOrderDetailComplete(data: List<Order>)
        fun showError(msg: String)
    }


    interface Presenter {
        fun getBatchOriginOrderDetail(id: String)
    }
}
