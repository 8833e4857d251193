/*
 * Loads the courier's order list for a pull-to-refresh view, once a location adcode is known. On
 * success, server failure and stream error alike, onSwipeComplete is called before the data or the
 * error, so the refresh indicator stops in each case.
 */
package com.renvodor.exp.mvp.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.mvp.contract.ProcessOrdersContract
import com.renvodor.exp.mvp.model.ProcessOrdersModel

class ProcessOrdersPresenter : BasePresenter<ProcessOrdersContract.View>(), ProcessOrdersContract.Presenter {

    private val model: ProcessOrdersModel by lazy {
        ProcessOrdersModel()
    }

    override fun getProcessOrders() {
        // A null or empty adcode returns before any request, so the view gets no onSwipeComplete.
        if (TextUtils.isEmpty(APP_RUN_DATA.value.mAdcode)) return//如果没有获取定位成功，直接返回
        val disposable = model.getProcessOrders()
            .subscribe({ info ->
                mRootView?.let {
                    // The safe call lets a null reply fall into the error branch.
                    if (info?.code == "200") {
                        it.onSwipeComplete()
                        it.onGetProcessOrdersComplete(info.data!!)
                    } else {
                        it.onSwipeComplete()
                        it.showError(info.message)
                    }
                }

            }, {
                mRootView?.let {
                    it.onSwipeComplete()
                    it.showError(StringUtils.getString(R.string.error_message).format("获取快送员订单列表"))
                }
                LogUtils.e(it)
            })
        addSubscription(disposable)
    }
}
