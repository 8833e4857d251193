/*
 * Changes the account phone number after the user proves identity with an ID number and an SMS
 * code sent to the new number. The send button checks the new number's format and any running
 * countdown before asking the send-code presenter. The submit button checks the ID number, the new
 * number and the code in that order before passing all three to its presenter. It shows a toast
 * and stops at the first check that fails. A successful send starts a 60-second countdown on the
 * button. A successful change logs out, stores the new number and closes the screen.
 */
package com.renvodor.exp.func.changephone

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.extensions.isCode
import com.renvodor.exp.extensions.isIdentityNumber
import com.renvodor.exp.extensions.isPhone
import com.renvodor.exp.mvp.contract.ChangePhoneUseNumberContract
import com.renvodor.exp.mvp.contract.SendCodeContract
import com.renvodor.exp.mvp.presenter.ChangePhoneUseNumberPresenter
import com.renvodor.exp.mvp.presenter.SendCodePresenter
import com.renvodor.exp.ui.activity.LoginActivity
import com.renvodor.exp.utils.Preference
import com.renvodor.exp.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_change_phone_use_number.*
import java.util.concurrent.TimeUnit

class ChangePhoneUseNumberActivity : BaseActivity(), SendCodeContract.View, ChangePhoneUseNumberContract.View {
    override fun layoutId(): Int = R.layout.activity_change_phone_use_number
    var mSendCode: Disposable? = null
    private val mChanegPresenter = ChangePhoneUseNumberPresenter()
    private val mSendCodePresenter = SendCodePresenter(9)
    /**
     * Delegated to Preference under the key loginCache; initView shows it and changeSuccess
     * replaces it.
     */
    var loginCache:String by Preference("loginCache","")

    override fun initData() {
        mChanegPresenter.setView(this)
        mSendCodePresenter.attachView(this)
    }


    override fun initView() {
        change_phone_phone.text = loginCache

    }

    override fun initListener() {
        //返回
        change_phone_title_bar.leftCustomView.setOnClickListener {
            finish()
        }
        //获取短信验证码
        change_phone_send_code.setOnClickListener {
            // The code is sent to the new number typed in, so its format is checked first, even
            // before the countdown guard.
            val phone = change_phone_new.text.toString()
            if(!phone.isPhone()){
                ToastUtils.showShort("请检查输入的手机号")
                return@setOnClickListener
            }
            // Ignore taps while a countdown from the last successful send is still live.
            if (mSendCode != null && mSendCode?.isDisposed == false) {
                return@setOnClickListener
            }
            mSendCodePresenter.sendSMS(phone)
        }
        //修改电话
        change_phone_btn.setOnClickListener {
            val newPhone = change_phone_new.text.toString()
            val code = change_phone_code.text.toString()
            val number = change_phone_number.text.toString()
            // Each check returns on failure, so a valid ID with a malformed phone shows only the
            // phone toast and the presenter is never called.
            if(!number.isIdentityNumber()){
                ToastUtils.showShort("请检查身份证号是否有效")
                return@setOnClickListener
            }
            if(!newPhone.isPhone()){
                ToastUtils.showShort("请检查手机号是否正确")
                return@setOnClickListener
            }
            if(!code.isCode()){
                ToastUtils.showShort("请检查验证码")
                return@setOnClickListener
            }

            // The order of arguments here is new number, code, then ID number.
            mChanegPresenter.changePhone( newPhone, code, number)
        }
    }

    override fun sendSMSError() {

    }

    override fun sendSMSSuccess() {
        //发送短信验证码成功，倒计时60秒
        mSendCode = Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it >= 60) {
                    change_phone_send_code.text = "重新发送"
                } else {
                    change_phone_send_code.text = "${60 - it}秒"
                }
            }
    }

    override fun checkCodeError() {

    }

    override fun checkCodeSuccess() {

    }

    override fun changeSuccess() {
        // Logout runs first, then the stored number is overwritten with the text still in the
        // new-number field before the screen closes.
        LoginActivity.logOut(this)
        loginCache = change_phone_new.text.toString()
        finish()
    }

    override fun start() {

    }

    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

}
