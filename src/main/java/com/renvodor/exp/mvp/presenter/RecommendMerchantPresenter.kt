/*
 * Requests the courier invite code without BasePresenter. The view is held weakly, so before
 * setView or after the view is collected, no callback arrives. Failures are shown as toasts.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.mvp.contract.RecommendMerchantContract
import com.renvodor.exp.mvp.model.RecommendMerchantModel
import com.renvodor.exp.utils.ToastUtils
import java.lang.ref.WeakReference

class RecommendMerchantPresenter : RecommendMerchantContract.Presenter {
    var mView: WeakReference<RecommendMerchantContract.View>? = null
    val model: RecommendMerchantModel by lazy {
        RecommendMerchantModel()
    }

    override fun setView(view: RecommendMerchantContract.View) {
        mView = WeakReference(view)
    }

    override fun courierInviteCode() {
        // The safe call means a null stream sends no request.
        val disposable = model.courierInviteCode()?.subscribe({

            if (it.code == "200") {
                // True for null data, a null code or an empty code; e.g. a code of "" calls
                // notPremission with the phone.
                if (it.data?.code?.isEmpty() != false) {
                    mView?.get()?.notPremission(it?.data?.phone)
                    return@subscribe
                }
                mView?.get()?.courierCode(it.data.code)
            } else {
                ToastUtils.showShort(StringUtils.getString(R.string.error_message).format("推荐数据"))
            }
        }, {
            ToastUtils.showShort(StringUtils.getString(R.string.error_message).format("请求推荐数据"))
        })
    }
}
