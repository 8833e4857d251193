/*
 * Submits a phone-number change together with its verification code. The outcome is shown as a
 * toast, and the view is told only on success.
 */
package com.renvodor.exp.mvp.presenter

import com.renvodor.exp.mvp.contract.ChangePhoneContract
import com.renvodor.exp.mvp.model.ChangePhoneModel
import com.renvodor.exp.utils.ToastUtils
import java.lang.ref.WeakReference

class ChangePhonePresenter : ChangePhoneContract.Presenter {
    /**
     * The view is held weakly, so a collected view is skipped while the toasts still show; setView
     * must run before changePhone for changeSuccess to reach anything.
     */
    private var mView: WeakReference<ChangePhoneContract.View>? = null
    private val mModel: ChangePhoneModel = ChangePhoneModel()

    override fun setView(view: ChangePhoneContract.View) {
        mView = WeakReference<ChangePhoneContract.View>(view)
    }

    override fun changePhone(newPhone: String, code: String) {
        // If the model returns null, nothing is subscribed and no toast appears; a non-"200" code
        // shows the server's message.
        mModel.changePhone(newPhone, code)?.subscribe({
            when (it.code) {
                "200" -> {
                    ToastUtils.showShort("修改成功")
                    mView?.get()?.changeSuccess()
                }
                else -> ToastUtils.showShort(it.message)
            }
        }, {
            ToastUtils.showShort("修改失败")
        })
    }
}
