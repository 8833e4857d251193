/*
 * Unsigned order detail contract: orderDetail(orderId) supplies the view with a non-null
 * ErrorOrder, and the presenter exposes its view read-only.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.data.info.ErrorOrder

interface OrderDetailUnSignContract {
    interface View {
        //订单详情信息详情
        fun onGetOriginOrderDetailComplete(data: ErrorOrder)
    }

    interface Presenter {
        fun orderDetail(orderId: String)

        val view: OrderDetailUnSignContract.View
    }
}
