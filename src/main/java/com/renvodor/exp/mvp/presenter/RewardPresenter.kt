/*
 * Fetches the reward list and claims coins through RewardModel, passing successful data to the
 * view. Success means the response code string equals "200". Any other code shows its message as a
 * short toast, and a stream error shows a formatted error toast. Neither subscription is kept or
 * disposed here.
 */
package com.renvodor.exp.mvp.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.mvp.contract.RewardContract
import com.renvodor.exp.mvp.model.RewardModel
import com.renvodor.exp.utils.ToastUtils

class RewardPresenter(override var view: RewardContract.View) : RewardContract.Presenter {
    val model = RewardModel()

    @SuppressLint("CheckResult")
    override fun rewardList() {
        // The safe call skips subscribing entirely when the model returns null instead of a
        // stream.
        model.rewardList()
            ?.subscribe({
                if ("200" == it.code) {
                    view.rewardList(it?.data)
                } else {
                    ToastUtils.showShort(it.message)
                }
            }, {
                ToastUtils.showShort(String.format(StringUtils.getString(R.string.error_message),"任务列表获取错误"))
            })


    }

    @SuppressLint("CheckResult")
    override fun getECoins(count: String) {
            model.getECoins(count)?.doFinally {   }?.subscribe({
                if ("200" == it?.code) {
                    view.ecoin(it?.data)
                } else {
                    ToastUtils.showShort(it?.message)
                }
            }, {
                ToastUtils.showShort(String.format(StringUtils.getString(R.string.error_message),"任务领取"))
            })

    }

}
