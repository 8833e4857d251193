/*
 * Connects the contacts model to the view. Each call subscribes to a model stream and sends a
 * "200" code result to the view's completion callback. Any other code, or a stream error, goes to
 * showError. Each subscription is then registered with the base presenter, and every view call
 * goes through the nullable mRootView, so it is skipped when no view is attached.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.EmergencyContactsContract
import com.renvodor.exp.mvp.model.EmergencyContactsModel

class EmergencyContactsPresenter : BasePresenter<EmergencyContactsContract.View>(), EmergencyContactsContract.Presenter {

    private val model by lazy { EmergencyContactsModel() }

    override fun getContacts() {
        val disposable = model.getContacts()
                .subscribe({
                    when (it.code) {
                        "200" -> mRootView?.onGetContactsComplete(it.data)
                        else -> {
                            it.message?.let { message -> mRootView?.showError(message) }
                            // On a non-200 code the view still gets a null completion, so it can
                            // leave its loading state even when the reply has no message.
                            mRootView?.onGetContactsComplete(null)
                        }
                    }
                }, {
                    // The error_message resource is used as a format string, and the operation
                    // label fills its placeholder.
                    mRootView?.showError(String.format(StringUtils.getString(R.string.error_message), "获取联系人列表"))
                    mRootView?.onGetContactsComplete(null)
                    LogUtils.e(it)
                })
        addSubscription(disposable)
    }

    override fun deleteContact(id: Int) {
        val disposable = model.deleteContact(id).subscribe({
            when (it.code) {
                "200" -> mRootView?.onDeleteContactComplete()
                else -> mRootView?.showError(it.message ?: return@subscribe)
            }
        }, {
            mRootView?.showError(String.format(StringUtils.getString(R.string.error_message), "删除联系人"))
            LogUtils.e(it)
        })
        addSubscription(disposable)
    }
}
