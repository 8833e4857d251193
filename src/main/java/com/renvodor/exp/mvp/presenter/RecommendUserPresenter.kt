/*
 * Fetches the courier's invited-user data on each call and passes it to the view. Failures appear
 * as short toasts rather than view callbacks.
 */
package com.renvodor.exp.mvp.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.mvp.contract.RecommendUserContract
import com.renvodor.exp.mvp.model.RecommendUserModel
import com.renvodor.exp.utils.ToastUtils
import io.reactivex.functions.Consumer

class RecommendUserPresenter(override var view: RecommendUserContract.View) : RecommendUserContract.Presenter {

    val model = RecommendUserModel()

    /**
     * The returned Disposable is not kept, which is why the CheckResult lint warning is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    override fun recommendUserList() {
        model.getCourierInviteUserInfo().subscribe(Consumer {
            // Only the string code "200" counts as success. Any other code toasts the server's
            // message, and a stream error toasts the error_message template filled with a fixed
            // label.
            if("200" == it.code) {
                view.recommendUserList(it.data)
            } else{
                ToastUtils.showShort(it.message)
            }
        }, Consumer {
            ToastUtils.showShort(String.format(StringUtils.getString(R.string.error_message), "用户推荐数据"))
        })
    }

}
