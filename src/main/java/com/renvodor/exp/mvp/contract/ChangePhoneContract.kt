/*
 * Phone change contract: the view is supplied through setView, and only success has a callback.
 */
package com.renvodor.exp.mvp.contract

/**
 * 更改手机号
 */
interface ChangePhoneContract {
    interface View {
        fun changeSuccess()
    }

    interface Presenter {
        fun setView(view: View)
        fun changePhone(newPhone: String, code: String)

    }
}
