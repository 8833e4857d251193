/*
 * Password change contract: View extends IBaseView with changePwd callbacks, while VView is a
 * separate plain interface with changeError and changeSuccess.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView

/**
 * 更改密码
 */
interface ChangePwdContract {
    interface View : IBaseView {
        fun changePwdError()
        fun changePwdSuccess()

    }

    interface Presenter {
        fun changePwd(passwd: String)
    }

    interface VView {
        fun changeError()
        fun changeSuccess()
    }
}
