/*
 * Sends a new emergency contact through AddContactModel and reports the outcome to the attached
 * view.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.AddContactContract
import com.renvodor.exp.mvp.model.AddContactModel

class AddContactPresenter : BasePresenter<AddContactContract.View>(), AddContactContract.Presenter {

    val model: AddContactModel by lazy { AddContactModel() }

    override fun addContact(mobile: String, name: String, ratio: String) {

        // A "200" code passes t.data to onAddContactComplete with !!, so a success reply must
        // carry data. Any other code shows the server message only if one is present.
        val disposable = model.addContact(mobile, name, ratio)
                .subscribe({ t ->
                    when (t.code) {
                        "200" -> mRootView?.onAddContactComplete(t.data!!)
                        else -> {
                            t?.message?.let { mRootView?.showError(it) }
                        }
                    }
                }, {
                    // Stream errors show fixed text and log the throwable.
                    mRootView?.showError("添加紧急联系人")
                    LogUtils.e(it)
                })
        addSubscription(disposable)
    }


}
