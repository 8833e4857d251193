/*
 * Registration contract: registerSendSMS takes a mobile number and an Int type, and register takes
 * a login name, a password and an SMS code. Each reports through its own completion callback or
 * the shared showError.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView

interface RegisterContract {
    interface View : IBaseView {
        fun onRegisterSendSMSComplete()
        fun onRegisterComplete()
        fun showError(msg : String)
    }

    interface Presenter {
        fun registerSendSMS(mobile : String,type : Int)
        fun register(loginName : String,password : String,smsCode : String)
    }
}
