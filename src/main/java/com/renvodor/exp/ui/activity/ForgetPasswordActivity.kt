/*
 * Password-reset screen: the user enters a phone number, asks for an SMS code, then submits phone,
 * code and new password. Clicks set up in initListener go to SendCodePresenter or, after local
 * checks in subData, to ForgetPasswordPresenter. Both presenters are attached in initData and
 * report back through the overridden callbacks. A successful SMS send starts a one-second
 * countdown that keeps the send button disabled until it ends. The countdown's Disposable is kept
 * so that a successful reset can cancel it.
 */
package com.renvodor.exp.ui.activity

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.extensions.isCode
import com.renvodor.exp.extensions.isPasswd
import com.renvodor.exp.extensions.isPhone
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.ForgetPasswordContract
import com.renvodor.exp.mvp.contract.SendCodeContract
import com.renvodor.exp.mvp.presenter.ForgetPasswordPresenter
import com.renvodor.exp.mvp.presenter.SendCodePresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : BaseActivity(), ForgetPasswordContract.View, SendCodeContract.View {

    override fun checkCodeSuccess() {

    }

    override fun checkCodeError() {
    }

    override fun sendSMSSuccess() {
        get_verification_code.text = "请输入验证码"
        // Starts the countdown; its first tick replaces the label just set.
        intervalCode()
    }

    override fun sendSMSError() {
        // Re-enables the button that was disabled on click, so a failed send can be retried at
        // once.
        get_verification_code.isClickable = true
        get_verification_code.text = "重新发送验证码"
        showToast("验证码发送失败")
    }

    override fun forgetPwdSuccess() {
        finish()
        // Stops the countdown so its ticks no longer touch the button after the reset succeeds.
        if (null != codeSubscribe && !codeSubscribe!!.isDisposed) codeSubscribe!!.dispose()
        showToast("修改密码成功")
    }

    override fun forgetPwdError(messge: String) {
        showToast(messge)
    }

    private val sendCodeP by lazy { SendCodePresenter() }
    private val forgetP by lazy { ForgetPasswordPresenter() }
    override fun layoutId()=R.layout.activity_forget_password


    override fun initView() {
    }

    // Holds the running countdown; null until the first successful send.
    var codeSubscribe: Disposable? = null
    override fun initListener() {

        get_verification_code.setOnClickListener {
            var phone = forget_account_edt.text.toString()
            if (phone.isPhone()) {
                // Stays disabled until sendSMSError or the end of the countdown re-enables it, so
                // repeated taps cannot request several codes.
                get_verification_code.isClickable = false
                sendCodeP.sendSMS(phone)
            } else {
                showToast("请验证手机号是否合法")
            }

        }
        forget_account_delete.setOnClickListener {
            forget_account_edt.text.clear()
        }

        forget_title_bar.leftCustomView.setOnClickListener {
            finish()
        }

        forget_account_exist.setOnClickListener {
            finish()
        }

        forget_account_next.setOnClickListener {
            subData()

        }
    }


    // 60-second countdown on the button, after which the code can be resent
    private fun intervalCode() {

        // Emits 0 through 60, one per second, starting at once: tick 0 shows "60S", tick 60 shows
        // "0S" and then restores the button.
        codeSubscribe = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    get_verification_code != null
                }
                .subscribe {
                    get_verification_code.text = "${60-it}S"
                    if (it > 59) {
                        get_verification_code.isClickable = true
                        get_verification_code.text = "重新发送验证码"
                    }

                }

    }


    private fun subData() {

        var phone = forget_account_edt.text.toString()
        var code = forget_verification_code_edt.text.toString()
        var passwd = new_password_edt.text.toString()
        var tip: String? = null
        // Checks run in order (phone, then password, then code), so only the first failing one is
        // reported.
        when (true) {
            !phone.isPhone() -> {
                tip = "请检查手机号"
            }

            !passwd.isPasswd() -> {
                tip = "密码不符合规则"
            }
            !code.isCode() -> {
                tip = "验证码不正确"
            }
            else -> {
                // All checks passed: hand off to the presenter and return so that no toast is
                // shown.
                forgetP.forgetPassword(phone, code, passwd)
                return
            }
        }
        showToast(tip)
    }

    override fun initData() {
        sendCodeP.attachView(this)
        forgetP.attachView(this)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun start() {
    }
}
