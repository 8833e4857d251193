/*
 * Presenter for an order-progress screen that opens external map navigation, sends step updates
 * and step checks to the server, refreshes step times and requests a sign code, passing each
 * outcome to the attached view. Most request methods follow one path: show loading, subscribe to a
 * model call, dismiss loading, then branch on the response code. "200" is success, "-1" calls
 * orderAssigned, and any other code shows the server message. Because mRootView is nullable, every
 * view callback is skipped when no view is attached.
 */
package com.renvodor.exp.mvp.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.ProcessDetailStateContract
import com.renvodor.exp.mvp.model.OrderDetailModel
import com.renvodor.exp.mvp.model.ProcessDetailStateModel
import com.renvodor.exp.ui.dialog.OrderSignTagsDialog
import com.renvodor.exp.utils.ToastUtils
import com.renvodor.model.base.data.OrderState
import com.renvodor.model.base.data.Step

/**
 * The step methods use orderDetailModel, while map coordinate conversion and the sign code use
 * model.
 */
class ProcessDetailStatePresenter : BasePresenter<ProcessDetailStateContract.View>(), ProcessDetailStateContract.Presenetr {

    /**
     * Lazy, so the model is built only on the first call that needs it.
     */
    private val model by lazy { ProcessDetailStateModel() }

    private val orderDetailModel by lazy { OrderDetailModel() }


    /**
     * Only openMapType values 1 and 2 do anything; any other value returns without feedback.
     */
    override fun openMap(openMapType: Int, context: Context, name: String, lat: Double, lng: Double) {

        when (openMapType) {
            1 -> {
                // The format string has only two %f slots. The name argument passed to
                // String.format is ignored, and destination_region is always the literal text
                // "name". lat fills the first slot and lng the second, in the order given.
                val str = "baidumap://map/direction?destination=%f,%f&destination_region=name&coord_type=bd09ll&mode=riding&src=${context.packageName}"
                // startActivity throws when no installed app handles the URI, so the catch turns
                // that case into a toast.
                try {
                    val uri = Uri.parse(
                        String.format(
                            str, lat, lng, name
                        )
                    )
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {
                    // Any exception in the block gets this same install-the-app message, including
                    // one from URI parsing.
                    showToast("请先安装百度地图app")
                }
            }
            // Unlike type 1, this branch first sends lat/lng to the server for conversion, and it
            // builds the URI only from the converted pair.
            2 -> {
                mRootView?.showLoading()
                // This subscription is not passed to addSubscription.
                model.convertLatLong(lat, lng)
                    .doFinally({ mRootView?.dismissLoading() })
                    .subscribe({

                        // When data is null, nothing is shown; the only effect is the loading
                        // dismissal in doFinally.
                        it.data?.let { data ->
                            if (data.lat == 0.0) {
                                ToastUtils.showShort("地址获取错误")
                            } else {
                                // The three slots are filled in order as data.lat, data.lng and
                                // name. With default %f, a lat of 30.5 becomes "30.500000".
                                val str =
                                    "amapuri://route/plan/?dlat=%f&dlon=%f&dname=%s&dev=0&t=3&rideType=elebike"
                                try {
                                    val uri = Uri.parse(
                                        String.format(
                                            str, data.lat, data.lng, name
                                        )
                                    )
                                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                                } catch (e: Exception) {
                                    showToast("请先安装高德地图app")
                                }
                            }
                        }

                    }, { ToastUtils.showShort("地址获取错误") })
            }
        }


    }

    /**
     * A null withinScope is sent as 0. position is accepted but not passed on.
     */
    override fun updateStep(orderId: String, step: Int, style: Int, code: String?, photoIds: List<Int>?, position: Int, clientId: Int?, withinScope: Int?) {
        mRootView?.showLoading()
        addSubscription(
            orderDetailModel.updateStep(orderId, step, style, code, photoIds, clientId, withinScope ?: 0)
                .subscribe({

                    // On this success path loading is dismissed by hand, because there is no
                    // doFinally.
                    mRootView?.dismissLoading()

                    when {
                        it.code == "200" -> {
                            mRootView?.run {
                                // setStepTime starts a second request that delivers stepTime to
                                // the view later. orderPrompt(step, true) runs at once without
                                // waiting for it.
                                setStepTime(orderId)
                                orderPrompt(step, true)
                                // This extra check runs only when step matches
                                // Step(OrderState.ARRIVALS), the response data has result false
                                // and infor is non-null.
                                if (step == Step(OrderState.ARRIVALS)) {
                                    it.data?.let {
                                        if (!it.result) {
                                            it.infor?.let {
                                                OrderSignTagsDialog(null, it, 1, null)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Unlike the other failure branches, "-1" does not call orderPrompt(step,
                        // false).
                        it.code == "-1" -> {
                            mRootView?.orderAssigned()
                            it.message?.run { mRootView?.showError(this) }
                        }
                        else -> {

                            mRootView?.run {
                                it.message?.run { showError(this) }
                                orderPrompt(step, false)
                            }
                        }
                    }

                }, {

                    // A transport or parse error also dismisses loading and reports the step as
                    // not done, with the same generic message as updateStep.
                    mRootView?.run {
                        dismissLoading()
                        orderPrompt(step, false)
                        // The error_message resource is used as a format string whose single slot
                        // takes the action label.
                        showError(String.format(StringUtils.getString(R.string.error_message), "更新订单进度"))
                    }
                    LogUtils.e(it)
                })
        )
    }

    /**
     * 核对订单当前步骤
     */
    override fun checkOrderStep(orderId: String, step: Int, style: Int, clientId: Int?) {
        mRootView?.showLoading()
        addSubscription(
            orderDetailModel.checkoutOrderStep(orderId, step, style, clientId)
                .subscribe({

                    mRootView?.dismissLoading()
                    when {
                        it.code == "200" -> {
                            mRootView?.run {
                                // A result of true gives success. If result is false or missing,
                                // the fail callback runs only when data and its info are both
                                // non-null. Otherwise the view gets nothing beyond the loading
                                // dismissal.
                                if (it.data?.result == true) {
                                    checkoutOrderResultSuccess()
                                } else {
                                    it.data?.let { data ->
                                        data.info?.let {
                                            checkoutOrderResultFail(it)
                                        }
                                    }
                                }
                            }
                        }
                        it.code == "-1" -> {
                            mRootView?.orderAssigned()
                            it.message?.run { mRootView?.showError(this) }
                        }
                        else -> {

                            mRootView?.run {
                                it.message?.run { showError(this) }
                                orderPrompt(step, false)
                            }
                        }
                    }
                }, {

                    mRootView?.run {
                        dismissLoading()
                        orderPrompt(step, false)
                        showError(String.format(StringUtils.getString(R.string.error_message), "更新订单进度"))
                    }
                    LogUtils.e(it)
                })
        )
    }

    /**
     * Same flow as checkOrderStep, but it calls checkoutOrderStep1 on the model and reports
     * through the Result1 success and fail callbacks.
     */
    override fun checkOrderStep1(orderId: String, step: Int, style: Int, clientId: Int?) {
        mRootView?.showLoading()
        addSubscription(
            orderDetailModel.checkoutOrderStep1(orderId, step, style, clientId)
                .subscribe({

                    mRootView?.dismissLoading()
                    when {
                        it.code == "200" -> {
                            mRootView?.run {
                                if (it.data?.result == true) {
                                    checkoutOrderResult1Success()
                                } else {
                                    it.data?.let { data ->
                                        data.info?.let {
                                            checkoutOrderResult1Fail(it)
                                        }
                                    }
                                }
                            }
                        }
                        it.code == "-1" -> {
                            mRootView?.orderAssigned()
                            it.message?.run { mRootView?.showError(this) }
                        }
                        else -> {

                            mRootView?.run {
                                it.message?.run { showError(this) }
                                orderPrompt(step, false)
                            }
                        }
                    }
                }, {

                    mRootView?.run {
                        dismissLoading()
                        orderPrompt(step, false)
                        showError(String.format(StringUtils.getString(R.string.error_message), "更新订单进度"))
                    }
                    LogUtils.e(it)
                })
        )
    }

    /**
     * 设置状态的时间
     * */
    override fun setStepTime(orderId: String) {
        addSubscription(
            orderDetailModel.upDateStepTime(orderId).subscribe(
                {
                    mRootView?.run {
                        it.data?.let { stepTime(it) }
                    }
                },
                {
                    it.printStackTrace()
                }
            )
        )
    }


    /**
     * No loading indicator is shown. Any code other than "200", and any thrown error, both end in
     * sendSignError.
     */
    override fun sendSignCode(orderId: String) {
        addSubscription(
            model.sendSignCode(orderId).subscribe(
                {
                    mRootView?.apply {
                        if (it.code == "200") {
                            sendSignSuccess()
                        } else {
                            sendSignError()
                        }
                    }
                },
                {
                    mRootView?.sendSignError()
                }
            )
        )
    }


}
