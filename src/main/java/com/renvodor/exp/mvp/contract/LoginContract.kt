/*
 * Login contract: login takes a name and a password, and the view hears back through
 * onLoginComplete or showError.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView

interface LoginContract {
    interface View : IBaseView {
        fun onLoginComplete()
        fun showError(msg : String)
    }

    interface Presenter {
        fun login(loginName : String,password : String)
    }
}
