/*
 * Phone verification: the presenter sends an SMS code, then checks it as four separate parts. The
 * view gets a success or error callback for each step.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView

interface SendCodeContract {

    interface View : IBaseView{
        fun sendSMSSuccess()
        fun sendSMSError()
        fun checkCodeSuccess()
        fun checkCodeError()
    }

    interface Presenter {
        fun sendSMS(phone: String)
        fun checkNumber(phone: String, code1: String, code2: String, code3: String, code4: String)
    }

    interface VView {
        fun MSMSteteSuccess()
    }
}
