/*
 * Loads one order's details and passes them to the view only when the code is "200" and data is
 * present. It shows a toast when the code differs or the request fails.
 */
package com.renvodor.exp.mvp.presenter

import android.annotation.SuppressLint
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.OrderDetailUnSignContract
import com.renvodor.exp.mvp.model.OrderDetailUnSignModel

class OrderDetailUnSignPresenter(override val view: OrderDetailUnSignContract.View) :
        OrderDetailUnSignContract.Presenter {


    val model = OrderDetailUnSignModel()

    @SuppressLint("CheckResult")
    override fun orderDetail(orderId: String) {
        model.orderDetail(orderId).subscribe(
                {

                    if (it.code == "200") {
                        // With code "200" and null data, nothing happens: no callback and no
                        // toast.
                        it.data?.let { order ->
                            view.onGetOriginOrderDetailComplete(order)
                        }
                    } else {

                        showToast("订单详情数据错误")
                    }
                }, {
            showToast("订单详情获取失败")
            // The stack trace is printed after the toast.
            it.printStackTrace()
        })
    }

}
