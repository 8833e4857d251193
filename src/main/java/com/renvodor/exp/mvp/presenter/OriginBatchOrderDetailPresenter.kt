/*
 * Fetches the original orders behind a batch by id through OriginBatchOrderDetailModel and hands
 * the list to the view. When the request does not succeed, it shows the server's message or a
 * generic error instead.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.mvp.contract.OriginBatchOrderDetailContract
import com.renvodor.exp.mvp.model.OriginBatchOrderDetailModel

class OriginBatchOrderDetailPresenter: BasePresenter<OriginBatchOrderDetailContract.View>(), OriginBatchOrderDetailContract.Presenter {

    private val model by lazy {
        OriginBatchOrderDetailModel()
    }

    override fun getBatchOriginOrderDetail(id: String) {
        val disposable = model.getOriginOrderDetail(id)
            .subscribe({ info: CommonGenericInfo<List<Order>> ->
                if (info.code == "200") {
                    info.data?.let { mRootView?.onGetOriginBatchOrderDetailComplete(it) }
                } else {
                    info.message?.let { mRootView?.showError(it) }
                }
            }, {
                // Errors from the stream fill the shared error_message format with the action
                // name, and the throwable is logged.
                mRootView?.showError(String.format(StringUtils.getString(R.string.error_message), "获取订单详情"))
                LogUtils.e(it)
            })
        addSubscription(disposable)
    }
}
