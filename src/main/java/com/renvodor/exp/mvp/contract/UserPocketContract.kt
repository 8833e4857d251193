/*
 * The presenter loads user pocket data and validates a withdrawal. The view gets the data, an
 * error message, a withdrawal code or a withdrawal error.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.data.UserPocketData

interface UserPocketContract {
    interface View:IBaseView{
        fun onGetUserPocketInfoComplete(userPocketData: UserPocketData)
        fun showError(msg: String)
        fun withdraw(code:String)
        fun withdrawError()
    }

    interface Presenter{
        fun getUserPocketInfo()
        fun validateWithdraw()
    }
}
