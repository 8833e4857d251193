/*
 * Loads the courier registration history for a view managed by BasePresenter, with a loading
 * indicator shown around the request. The request's Disposable goes to addSubscription so the base
 * class tracks it. Every result path reaches the view only through the nullable mRootView, so a
 * missing view receives nothing.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.RegisterCourierHistoryContract
import com.renvodor.exp.mvp.model.RegisterCourierHistoryModel
import io.reactivex.functions.Consumer

class RegisterCourierHistoryPresenter : BasePresenter<RegisterCourierHistoryContract.View>(),
    RegisterCourierHistoryContract.Presenter {

    private val model by lazy { RegisterCourierHistoryModel() }
    override fun getRegisterCourierHistory() {
        // This showLoading is matched by dismissLoading in each of the three result paths:
        // success, a non-200 code and a stream error.
        mRootView?.showLoading()
        val subscription = model.getRegisterCourierHistory().subscribe(
            Consumer {
                if (it.code == "200") {
                    mRootView?.apply {
                        dismissLoading()
                        getRegisterCourierHistoryComplete(it.data!!)
                    }

                } else {
                    mRootView?.apply {
                        dismissLoading()
                        // A non-200 response with a null message hides the loading indicator
                        // without showing any error.
                        it.message?.let { showError(it) }
                    }

                }

            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    showError(
                        String.format(
                            StringUtils.getString(
                                R.string.error_message
                            ), "获取申请记录"
                        )
                    )
                }
                LogUtils.e(it)
            }
        )

        addSubscription(subscription)
    }
}
