/*
 * Emergency contacts contract: getContacts answers with a nullable list, deleteContact takes an
 * Int id and confirms with onDeleteContactComplete, and messages go to showError.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.ContactsInfoContent

interface EmergencyContactsContract {
    interface View : IBaseView {
        fun onGetContactsComplete(data: List<ContactsInfoContent>?)
        fun onDeleteContactComplete()
        fun showError(msg: String)
    }

    interface Presenter {
        fun getContacts()
        fun deleteContact(id: Int)
    }
}
