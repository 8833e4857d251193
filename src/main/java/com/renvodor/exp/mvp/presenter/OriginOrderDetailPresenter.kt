/*
 * Drives an order detail screen: it loads one original order by id and lets the courier grab an
 * order by its number, both through OrderDetailModel. Results go to the view, and a grab also
 * posts RxBus events for other screens. Each subscription is handed to addSubscription.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.data.event.HomeSelectEvent
import com.renvodor.exp.data.event.RefreshOrderEvent
import com.renvodor.exp.data.event.StopSpeckEvent
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.mvp.contract.OriginOrderDetailContract
import com.renvodor.exp.mvp.model.OrderDetailModel
import com.renvodor.exp.rx.RxBus

class OriginOrderDetailPresenter: BasePresenter<OriginOrderDetailContract.View>(), OriginOrderDetailContract.Presenter {

    private val model by lazy {
        OrderDetailModel()
    }

    override fun getOriginOrderDetail(id: String) {
        val disposable = model.getOriginOrderDetail(id)
            .subscribe({ info: CommonGenericInfo<Order> ->
                if (info.code == "200") {
                    // On code 200, data is taken as non-null and passed straight to the view.
                    mRootView?.onGetOriginOrderDetailComplete(info.data!!)
                } else {
                    info.message?.let { mRootView?.showError(it) }
                }
            }, {
                mRootView?.showError(String.format(StringUtils.getString(R.string.error_message), "获取订单详情"))
                LogUtils.e(it)
            })
        addSubscription(disposable)
    }

    override fun rushOrder(orderNo: String) {
        val disposable = model.rushOrder(orderNo).subscribe({ info: CommonInfo ->
            mRootView?.apply {
                if (info.code == "200") {
                    onRushOrderComplete()
                    //通知首页切换选中页
                    RxBus.post(HomeSelectEvent())
                } else {
                    info.message?.let { showError(it) }
                }
                // 通知刷新订单列表数据
                RxBus.post(RefreshOrderEvent())
                // 暂停语音播报
                RxBus.post(StopSpeckEvent())
            }
        }, {
            // A stream error posts none of the three events, so the order lists get no refresh
            // event from this call.
            mRootView?.showError(String.format(StringUtils.getString(R.string.error_message), "抢单"))
            LogUtils.e(it)
        })
        addSubscription(disposable)
    }
}
