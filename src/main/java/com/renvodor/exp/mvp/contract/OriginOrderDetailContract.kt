/*
 * Single order detail contract: getOriginOrderDetail gives the view a non-null Order, rushOrder
 * confirms through onRushOrderComplete with no arguments, and both share showError.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.Order

interface OriginOrderDetailContract {

    interface View : IBaseView {
        fun onGetOriginOrderDetailComplete(data: Order)
        fun onRushOrderComplete()
        fun showError(msg: String)
    }

    interface Presenter {
        fun getOriginOrderDetail(id: String)
        fun rushOrder(orderNo: String)
    }
}
