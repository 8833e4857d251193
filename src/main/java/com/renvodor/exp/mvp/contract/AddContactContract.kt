/*
 * Contract for adding a contact: addContact returns Unit, so its outcome reaches the view only
 * through onAddContactComplete or showError.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView

interface AddContactContract {
    interface View : IBaseView {
        fun onAddContactComplete(data: Map<String, Int>)
        fun showError(msg: String)
    }

    interface Presenter {
        fun addContact(mobile: String,name: String,ratio: String)
    }
}
