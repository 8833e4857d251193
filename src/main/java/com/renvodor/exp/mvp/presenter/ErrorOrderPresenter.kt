/*
 * Runs the error-order screen's actions through the order model and reports each result to the
 * view or as a toast. The view is held as a constructor property, and none of the subscribe calls
 * keep their Disposable. The cleanAging call broadcasts an OrderDetailEvent over RxBus once its
 * stream ends, whatever the outcome.
 */
package com.renvodor.exp.mvp.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.data.event.OrderDetailEvent
import com.renvodor.exp.data.param.AppealParam
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.ErrorOrderContract
import com.renvodor.exp.mvp.model.ErrorOrderModel
import com.renvodor.exp.rx.RxBus

class ErrorOrderPresenter(override val view: ErrorOrderContract.View): ErrorOrderContract.Presenter {
    val model = ErrorOrderModel()
    override fun cleanAging(id: Int) {
        // doFinally runs after both success and error, so RxBus listeners are notified even when
        // the call fails.
        model.cleanAging(id).doFinally {
            RxBus.post(OrderDetailEvent(0))
        }.subscribe({
           // The comparison with true also counts a null data as failure.
           if (it.data == true) {
               showToast("撤销成功")
           } else {
               showToast("撤销失败")
           }
        }, {
            showToast(
                    String.format(
                            StringUtils.getString(R.string.error_message),
                            "撤销失败"
                    )
            )
        })
    }

    @SuppressLint("CheckResult")
    override fun loadErrorOrder(state:Int,page: Int, type: Int) {
        // The model takes page before state, which is the reverse of this method's parameter
        // order.
        model.getCourierExceptionOrder(page,state,type).subscribe({
            view.errorOrderList(it.data)
        }, {

        })
    }

    @SuppressLint("CheckResult")
    override fun appeal(id: String, reason: String, photos: List<String>) {
        model.appeal(AppealParam(id, reason, photos)).subscribe({
            // Only a data of exactly true counts as success; false or null falls to the else
            // branch.
            when(it.data) {
                true -> {
                    view.appealSuccess()
                    showToast("申诉成功")
                }
                else -> showToast(
                        String.format(
                                StringUtils.getString(R.string.error_message),
                                it.message ?: "申诉失败"
                        )
                )
            }
        }, {
            showToast(
                    String.format(
                            StringUtils.getString(R.string.error_message),
                            "申诉失败"
                    )
            )
        })
    }


}
