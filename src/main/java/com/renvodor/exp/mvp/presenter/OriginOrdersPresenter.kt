/*
 * Loads the courier's order list and submits a grab request for a single order, reporting each
 * result to the bound view. getOriginOrders first cancels any earlier list request. If ordering is
 * switched off or no area code is known, it hands the view an empty list and starts location
 * again; otherwise, once a token exists, it subscribes to the model. rushOrder goes through the
 * order-detail model and posts bus events so other listeners can react. All subscriptions are
 * registered with the base presenter through addSubscription.
 */
package com.renvodor.exp.mvp.presenter

import android.text.TextUtils

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.Constants
import com.renvodor.exp.MyApplication
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.event.HomeSelectEvent
import com.renvodor.exp.data.event.RefreshOrderEvent
import com.renvodor.exp.data.event.StopSpeckEvent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.mvp.contract.OriginOrdersContract
import com.renvodor.exp.mvp.model.OrderDetailModel
import com.renvodor.exp.mvp.model.OriginOrdersModel
import com.renvodor.exp.rx.RxBus

import io.reactivex.disposables.Disposable

class OriginOrdersPresenter : BasePresenter<OriginOrdersContract.View>(), OriginOrdersContract.Presenter{

    private val model: OriginOrdersModel by lazy { OriginOrdersModel() }

    private val orderDetailModel : OrderDetailModel by lazy { OrderDetailModel() }

    /**
     * 获取原始订单Disposable
     */
    var originOrderDisposable: Disposable? = null

    override fun getOriginOrders(touchRefresh : Boolean) {
        // Dropping the previous request stops a slower earlier response from overwriting a newer
        // list, for example after two quick pull-to-refresh gestures.
        if (originOrderDisposable != null && !originOrderDisposable!!.isDisposed) {
            originOrderDisposable?.dispose()
        }
        // Both conditions end the refresh with an empty list rather than leaving stale orders on
        // screen.
        if (!Constants.CAN_ORDERS || APP_RUN_DATA.value.mAdcode.isNullOrEmpty()) {
            mRootView?.onSwipeComplete()
            mRootView?.onGetOriginOrdersComplete(ArrayList<Order>())
            MyApplication.app.startLocation()
            return
        }

        // With no token this returns without calling onSwipeComplete, so the refresh indicator is
        // left as it is.
        if(TextUtils.isEmpty(APP_RUN_DATA.value.mToken)) return

        originOrderDisposable = model.getOriginOrders()
            .doFinally {
                mRootView?.onSwipeComplete()
            }
            .subscribe(
                    {info->
                mRootView?.run {
                    // A response whose code is not "200" still delivers an empty list after the
                    // message is shown.
                    if (info.code == "200") {
                        onGetOriginOrdersComplete(info.data!!)
                    } else {
                        showError(info.message)
                        onGetOriginOrdersComplete(ArrayList<Order>())
                    }
                }
            },
                    {e->
                mRootView?.run {
                    showError(StringUtils.getString(R.string.error_message).format("获取快送员订单列表"))
                    onGetOriginOrdersComplete(ArrayList<Order>())
                }
                LogUtils.e(e)
            })
        originOrderDisposable?.let { addSubscription(it) }
    }

    override fun rushOrder(orderNo: String) {
        mRootView?.showLoading()
        val disposable = orderDetailModel.rushOrder(orderNo)
                .subscribe({info->
                    mRootView?.run {
                        if (info.code == "200") {
                            onRushOrderComplete(orderNo)
                            // HomeSelectEvent is posted only when the grab succeeds.
                            RxBus.post(HomeSelectEvent())
                        } else {
                            onRushOrderError()
                            info.message?.let { showError(it) }
                        }
                        // These events and dismissLoading run for both response codes, but not in
                        // the error callback below, which only dismisses loading.
                        RxBus.post(RefreshOrderEvent())
                        RxBus.post(StopSpeckEvent())
                        dismissLoading()
                    }
                },{e->
                    mRootView?.run {
                        showError(StringUtils.getString(R.string.error_message).format("抢单"))
                        dismissLoading()
                    }
                    LogUtils.e(e)
                })
        addSubscription(disposable)
    }

}
