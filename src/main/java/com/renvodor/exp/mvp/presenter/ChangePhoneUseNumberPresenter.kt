/*
 * Submits a phone-number change using the extra number argument, which goes to
 * changePhoneUseNumber along with the new phone and code. The result is reported with toasts, and
 * the view is notified only on success.
 */
package com.renvodor.exp.mvp.presenter

import com.renvodor.exp.mvp.contract.ChangePhoneUseNumberContract
import com.renvodor.exp.mvp.model.ChangePhoneModel
import com.renvodor.exp.utils.ToastUtils
import java.lang.ref.WeakReference

class ChangePhoneUseNumberPresenter : ChangePhoneUseNumberContract.Presenter {
    /**
     * The view is held weakly: if it has been collected, the toasts still appear but changeSuccess
     * goes nowhere, and setView must come first.
     */
    private var mView: WeakReference<ChangePhoneUseNumberContract.View>? = null
    private val mModel: ChangePhoneModel = ChangePhoneModel()

    override fun setView(view: ChangePhoneUseNumberContract.View) {
        mView = WeakReference<ChangePhoneUseNumberContract.View>(view)
    }

    override fun changePhone(newPhone: String, code: String, number: String) {
        mModel.changePhoneUseNumber(newPhone, code, number)?.subscribe({
            // Only code "200" counts as success; any other code shows the server's message. A null
            // observable from the model means no request and no feedback.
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
