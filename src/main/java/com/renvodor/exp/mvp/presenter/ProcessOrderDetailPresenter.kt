/*
 * Turns two order requests from OrderDetailModel into view callbacks: taking an order through
 * upDateStepTime leads to grabTheOrder, and loading the origin order detail leads to
 * onGetOrderCourierComplete. Both handle replies the same way. Code "200" passes the data on, any
 * other code shows the server message if one is present, and a stream error shows a formatted
 * error text and is logged. Each disposable is handed to addSubscription.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.ProcessOrderDetailContract
import com.renvodor.exp.mvp.model.OrderDetailModel

class ProcessOrderDetailPresenter : BasePresenter<ProcessOrderDetailContract.View>(), ProcessOrderDetailContract.Presenter {

    /**
     * Lazy, so the model is built on the first request.
     */
    private val model: OrderDetailModel by lazy {
        OrderDetailModel()
    }

    override fun reqGrabTheOrder(orderId: String) {
        val disposable =
            model.upDateStepTime(orderId)
                .subscribe({
                    if (it.code == "200") {
                        // The !! assumes every "200" reply carries data.
                        mRootView?.grabTheOrder(it.data!!)
                    } else it.message?.let { message -> mRootView?.showError(message) }
                }, {
                    // The shared error text is formatted with a label naming this request; with no
                    // view attached, nothing is shown.
                    mRootView?.showError(StringUtils.getString(R.string.error_message).format("订单进度请求"))
                    LogUtils.e(it)
                })
        addSubscription(disposable)
    }

    override fun getOrderCourier(id: String) {
        val disposable = model.getOriginOrderDetail(id)
            .subscribe({
                if (it.code == "200") {
                    mRootView?.onGetOrderCourierComplete(it.data!!)
                } else it.message?.let { message -> mRootView?.showError(message) }
            }, {
                mRootView?.showError(StringUtils.getString(R.string.error_message).format("获取订单详情"))
                LogUtils.e(it)
            })
        addSubscription(disposable)
    }
}
