/*
 * Empty view and presenter pair; View carries only what IBaseView declares.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView

interface InputPasswordDialogContract {
    interface View : IBaseView {

    }

    interface Presenter {

    }
}
