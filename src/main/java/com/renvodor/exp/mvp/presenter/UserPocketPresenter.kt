/*
 * Sends two wallet requests through the model and routes their results to the attached view.
 * validateWithdraw decides whether a withdrawal may proceed and shows a loading state around the
 * check. getUserPocketInfo loads wallet data on the IO-to-main schedulers, and its subscription is
 * registered with the base presenter through addSubscription. Both methods reach the view only
 * through the nullable mRootView, so results that arrive while no view is attached are dropped.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.UserPocketContract
import com.renvodor.exp.mvp.model.UserPocketModel
import com.renvodor.exp.rx.SchedulerUtils

class UserPocketPresenter: BasePresenter<UserPocketContract.View>(), UserPocketContract.Presenter{

    private val model: UserPocketModel by lazy {
        UserPocketModel()
    }

    override fun validateWithdraw() {
        mRootView?.showLoading()
        model.validateWithdraw()
            .subscribe({
                // Withdrawal is allowed only when two codes agree: the response code is "200" and
                // the inner data map's "code" is "0".
                if (it.code == "200") {
                    if (it.data?.get("code") == "0") {
                        val data = it.data!!["message"]
                        // If the inner code is "0" but there is no "message", neither withdraw nor
                        // withdrawError is called, and only the loading state is cleared.
                        if (data != null) {
                            mRootView?.withdraw(data) //允许体现
                        }
                    } else {
                        mRootView?.withdrawError()
                    }
                } else {
                    mRootView?.withdrawError()
                }
                mRootView?.dismissLoading()
            }, {
                // A failed request only clears the loading state and sends no error callback to
                // the view.
                mRootView?.dismissLoading()
            })
    }

    override fun getUserPocketInfo() {
        val subscription = model.getUserPocketInfo()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                mRootView?.dismissLoading()
                if(it!=null){
                    mRootView?.onGetUserPocketInfoComplete(it)
                }},
                //失败回调
                {
                    mRootView?.dismissLoading()
                    // The error_message resource is used as a format string, with the wallet-info
                    // label filled into it.
                    mRootView?.showError(String.format(StringUtils.getString(R.string.error_message), "获取钱包信息"))
                    LogUtils.e(it)
                })
        addSubscription(subscription)
    }

}
