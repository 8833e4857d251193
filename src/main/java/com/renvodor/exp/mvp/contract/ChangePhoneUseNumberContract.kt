/*
 * Same shape as ChangePhoneContract, but changePhone also takes a number string; only success has
 * a view callback.
 */
package com.renvodor.exp.mvp.contract

/**
 * 更改手机号
 */
interface ChangePhoneUseNumberContract {
    interface View {
        fun changeSuccess()
    }

    interface Presenter {
        fun setView(view: View)
        fun changePhone(newPhone: String, code: String, number: String)
    }
}
