/*
 * Runs a payment password change through two helper views on an empty layout. start calls
 * withTradesPassword, hasPwd then opens the SMS view, and MSMSteteSuccess opens the password view.
 * changeSuccess closes the activity.
 */
package com.renvodor.exp.ui.activity

import android.view.View

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.mvp.contract.ChangePayPwdContract
import com.renvodor.exp.mvp.contract.SendCodeContract
import com.renvodor.exp.mvp.view.ChangePayPwdView
import com.renvodor.exp.mvp.view.SendSMSView

class ChangePayPwdActivity:BaseActivity(), SendCodeContract.VView, ChangePayPwdContract.VView{

    private val sendSMSView by lazy { SendSMSView() }
    private val changePwdView by lazy { ChangePayPwdView() }

    override fun hasPwd() {
        sendSMSView.initView()
    }

    override fun changeSuccess() {
        finish()
    }

    /**
     * An error leaves the activity open and does nothing else.
     */
    override fun changeError() {

    }

    override fun MSMSteteSuccess() {
        changePwdView.initView()
    }

    /**
     * Public and taking a View, so it can be bound as a click handler; each click goes to
     * changePwdView.
     */
    fun onKeyboardClick(view: View){
        changePwdView?.onKeyboardClick(view)
    }

    /**
     * Both views get this activity through setV and setA before start calls withTradesPassword.
     */
    override fun initData() {
        sendSMSView.setV(this)
        sendSMSView.setA(this)
        changePwdView.setV(this)
        changePwdView.setA(this)
    }

    override fun initView() {

    }

    override fun start() {
        changePwdView.withTradesPassword()
    }

    override fun initListener() {
    }

    override fun layoutId(): Int = R.layout.empty
}
