/*
 * Runs a password change in two stages: the SMS step is set up when listeners are initialised, and
 * the password-entry step is set up only from the SMS success callback. A successful change logs
 * the user out and closes this screen, while a failure shows a toast.
 */
package com.renvodor.exp.ui.activity

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.ChangePwdContract
import com.renvodor.exp.mvp.contract.SendCodeContract
import com.renvodor.exp.mvp.view.ChangeUserPwdView
import com.renvodor.exp.mvp.view.SendSMSView

class ChangePwdActivity : BaseActivity(), SendCodeContract.VView, ChangePwdContract.VView {


    private val sendSMSView by lazy { SendSMSView() }
    private val chanegUserPwdView by lazy { ChangeUserPwdView() }

    override fun layoutId() = R.layout.activity_phone_send


    /**
     * Each helper is handed this activity before any of their initView calls.
     */
    override fun initData() {
        chanegUserPwdView.setA(this)
        chanegUserPwdView.setV(this)
        sendSMSView.setA(this)
        sendSMSView.setV(this)

    }

    override fun initView() {

    }

    override fun initListener() {
        sendSMSView.initView()
    }

    override fun start() {


    }


    override fun MSMSteteSuccess() {
        chanegUserPwdView.initView()
    }

    override fun changeSuccess() {
        LoginActivity.logOut(this)
        finish()
    }

    override fun changeError() {
        // Shows a fixed failure message, since no error detail reaches this callback.
        showToast("密码修改失败")
    }
}
