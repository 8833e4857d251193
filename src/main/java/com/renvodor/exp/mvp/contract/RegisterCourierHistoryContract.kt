/*
 * Audit history contract: getRegisterCourierHistory takes no arguments, and the view receives a
 * non-null list of AuditRecordInfoContent, or a message through showError.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.AuditRecordInfoContent

interface RegisterCourierHistoryContract {
    interface View : IBaseView {
        fun getRegisterCourierHistoryComplete(data: List<AuditRecordInfoContent>)
        fun showError(msg: String)
    }

    interface Presenter {
        fun getRegisterCourierHistory()
    }
}
