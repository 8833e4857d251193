/*
 * Loads courier info and splits view duties across two view references. mBaseView handles the
 * loading state and mView receives the data, and the caller assigns both.
 */
package com.renvodor.exp.mvp.presenter

import android.annotation.SuppressLint
import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.mvp.contract.UserContract
import com.renvodor.exp.mvp.model.UserModel

class UserPresenter : UserContract.Presenter {
    private val model:UserModel by lazy { UserModel() }

    var mBaseView: IBaseView? = null

    var mView: UserContract.View? = null
    @SuppressLint("CheckResult")
    override fun getCourierInfo() {
        mBaseView?.showLoading()
        model.getCourierInfo()
            .doFinally {
                mBaseView?.dismissLoading()
            }
            .subscribe({
                when(it?.code){
                    "200"->{
                        // The data is passed on only for code "200". Any other code gives the view
                        // no callback.
                        mView?.courierInfo(it!!.data!!)
                    }
                    else->{
                    }
                }
            }, {
                // errors are ignored
            })
    }
}
