/*
 * Password reset contract: forgetPassword takes a phone, a code and a new password, and the view
 * hears back through forgetPwdSuccess or through forgetPwdError with a message.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView

interface ForgetPasswordContract {
    interface View : IBaseView {
        fun forgetPwdSuccess()
        fun forgetPwdError(messge : String)

    }

    interface Presenter {
        fun forgetPassword(phone: String, code: String, passwd: String)
    }
}
