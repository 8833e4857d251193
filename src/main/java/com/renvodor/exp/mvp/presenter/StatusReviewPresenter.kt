/*
 * Loads the courier's formal status from HomeModel and maps the response code to a view callback.
 * doFinally dismisses the loading indicator once the stream ends, whether it succeeds or fails. A
 * stream error shows a formatted message and is logged only while a view is attached.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.StatusReviewContract
import com.renvodor.exp.mvp.model.HomeModel

class StatusReviewPresenter : BasePresenter<StatusReviewContract.View>(), StatusReviewContract.Presenter {

    private val model by lazy {
        HomeModel()
    }

    override fun getCourierFormal() {
        val subscribe = model.getCourierFormal().doFinally {
            mRootView?.dismissLoading()
        }.subscribe({
            // "200" needs non-null data because of !!; "5" reports a missing city; "-54742"
            // triggers nothing; other codes show their message if present.
            when (it.code) {
                "200" -> mRootView?.onGetCourierFormalComplete(it.data!!)
                "5" -> mRootView?.noCityExistent()
                "-54742" -> {
                }
                else -> it.message?.let { it1 -> mRootView?.showError(it1) }
            }
        }, { e ->
            mRootView?.let {
                it.showError(String.format(StringUtils.getString(R.string.error_message), "获取快送员状态"))
                LogUtils.e(e)
            }
        })

        addSubscription(subscribe)
    }

}
