/*
 * Loads income and expense records for a type and an optional days or months filter. The first
 * page returns a sum together with its list, and further detail pages load on request. Both calls
 * share the page counter. getFirstPageInfo resets it to 1, and getMoreIEDetailList advances it
 * before each request, so the first page should load before more are asked for. Failures reach the
 * view through showError, and failed extra pages also trigger getMoreFailed.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.data.data.UserIEListData
import com.renvodor.exp.mvp.contract.UserIEContract
import com.renvodor.exp.mvp.model.UserIEModel
import com.renvodor.exp.rx.SchedulerUtils

class UserIEPresenter : BasePresenter<UserIEContract.View>(), UserIEContract.Presenter {
    private val model by lazy {
        UserIEModel()
    }

    /**
     * Last page number requested; it is not rolled back when a later page fails.
     */
    private var page = 1

    /**
     * 获取收入支出首屏信息
     */
    override fun getFirstPageInfo(type: Int, days: Int?, mouths: Int?) {
        page = 1
        val subscribe = model.getFirstPageInfo(type, days, mouths)
                .compose(SchedulerUtils.ioToMain<UserIEListData>())
                .subscribe({
                    mRootView?.dismissLoading()
                    // The view is notified only when the nested list exists, and then sum must be
                    // non-null or !! throws.
                    it?.let { data ->
                        data.listInfo?.data?.apply {
                            mRootView?.getFirstPageInfoComplete(data.sum!!, this)
                        }
                    }
                }, {
                    mRootView?.dismissLoading()
                    mRootView?.let {
                        it.dismissLoading()
                        it.showError(String.format(StringUtils.getString(R.string.error_message), "获取收入支出"))
                    }
                    LogUtils.e(it)
                })
        addSubscription(subscribe)
    }

    /**
     * 获取收入支出明细列表
     */
    override fun getMoreIEDetailList(type: Int, days: Int?, mouths: Int?) {
        // Incremented before the request, so after the first page the next call asks for page 2.
        page++
        val subscribe = model.getIEDetailList(type, days, mouths, page)

                .subscribe({
                    when (it.code) {
                        "200" -> mRootView?.getIEDetailListComplete(it.data!!)
                        else -> {
                            it.message?.let { it1 -> mRootView?.showError(it1) }
                            mRootView?.getMoreFailed()
                        }
                    }
                }, {
                    mRootView?.let {
                        it.showError(String.format(StringUtils.getString(R.string.error_message), "获取快送员收入支出明细"))
                        mRootView?.getMoreFailed()
                    }
                    LogUtils.e(it)
                })
        addSubscription(subscribe)
    }
}
