/*
 * Turns the view's order actions into OriginOrdersModel calls and sends each result back through a
 * view callback. reqOrder and reqAssignOrder hand changeOrder the whole response, or null on a
 * stream error. toCode and toOrder reduce the outcome to transferSuccess or transferError by
 * checking code "200". confirmAssigned calls confirmSuccess or shows a toast.
 */
package com.renvodor.exp.mvp.presenter

import android.annotation.SuppressLint
import com.renvodor.exp.mvp.contract.OrderChangeContract
import com.renvodor.exp.mvp.model.OriginOrdersModel
import com.renvodor.exp.utils.ToastUtils

class OrderChangePresenter(override var view: OrderChangeContract.View) : OrderChangeContract.Presenter {


    val model = OriginOrdersModel()


    @SuppressLint("CheckResult")
    override fun reqOrder(orderId: String, timeLong: Long) {
        // The response goes to the view without a code check, so the view must inspect it.
        model.changeOrderInfo(orderId, timeLong).subscribe({
            view.changeOrder(it)
        }, {
            // Null is the only failure signal changeOrder receives.
            view.changeOrder(null)
        })
    }

    override fun reqAssignOrder(orderId: String, timeLong: Long) {
        model.assignOrderInfo(orderId, timeLong).subscribe({
            view.changeOrder(it)
        }, {
            view.changeOrder(null)
        })
    }

    @SuppressLint("CheckResult")
    override fun toCode(orderId: String, time: Long) {
        model.transferOfOrder(orderId, time).subscribe({
            // Any code other than "200", including null, counts as a failed transfer.
            if ("200" == it.code) view.transferSuccess() else view.transferError()
        }, {
            view.transferError()
        })
    }

    @SuppressLint("CheckResult")
    override fun toOrder(orderId: String) {
        model.transferOfOrderToHall(orderId).subscribe({
            if ("200" == it.code) view.transferSuccess() else view.transferError()
        }, {
            view.transferError()
        })
    }


    @SuppressLint("CheckResult")
    override fun confirmAssigned(orderId: String) {
        model.confirmAssigned(orderId).subscribe({
            // A non-200 reply shows the server's message instead of calling a failure callback.
            if ("200" == it.code) view.confirmSuccess() else ToastUtils.showShort(it.message)
        }, {
            ToastUtils.showShort("接收失败,请重试")

        })
    }

}
