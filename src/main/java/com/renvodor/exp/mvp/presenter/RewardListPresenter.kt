/*
 * Loads one page of the reward list into the view. The optional baseView shows a loading indicator
 * while the request runs.
 */
package com.renvodor.exp.mvp.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.mvp.contract.RewardListContract
import com.renvodor.exp.mvp.model.RewardListModel
import com.renvodor.exp.utils.ToastUtils
import io.reactivex.functions.Consumer

class RewardListPresenter(override var view: RewardListContract.View, override var baseView: IBaseView?) : RewardListContract.Presenter {

    val model = RewardListModel()

    @SuppressLint("CheckResult")
    override fun rewardList(page: Int) {
        baseView?.showLoading()
        // doFinally hides the loading indicator after success, error or disposal, so neither
        // consumer has to.
        model.rewardList(page)
            ?.doFinally { baseView?.dismissLoading() }
            ?.subscribe(Consumer {
                // Success requires the code "200". Otherwise the server's message is shown as a
                // toast.
                if("200" == it.code) {
                    view.rewardList(it.data)
                } else {
                    ToastUtils.showShort(it.message)
                }
            }, Consumer {
                ToastUtils.showShort(String.format(StringUtils.getString(R.string.error_message), "任务列表获取"))
            })
    }
}
