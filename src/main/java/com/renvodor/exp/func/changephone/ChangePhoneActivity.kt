/*
 * Moves the account to a new phone number. The stored current number is shown, an SMS code is
 * requested for it through the send-code presenter, and the new number and code go to the change
 * presenter. A successful send starts a 60-second button countdown in mSendCode that also blocks
 * repeat sends. A successful change logs out, stores the new number and closes the screen.
 */
package com.renvodor.exp.func.changephone

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.mvp.contract.ChangePhoneContract
import com.renvodor.exp.mvp.contract.SendCodeContract
import com.renvodor.exp.mvp.presenter.ChangePhonePresenter
import com.renvodor.exp.mvp.presenter.SendCodePresenter
import com.renvodor.exp.ui.activity.LoginActivity
import com.renvodor.exp.utils.Preference
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_change_phone.*
import java.util.concurrent.TimeUnit

class ChangePhoneActivity : BaseActivity(), SendCodeContract.View, ChangePhoneContract.View {
    override fun layoutId(): Int = R.layout.activity_change_phone
    var mSendCode: Disposable? = null
    private val mChanegPresenter = ChangePhonePresenter()
    private val mSendCodePresenter = SendCodePresenter(9)
    /**
     * Delegated to Preference under the key loginCache; initView reads it and changeSuccess
     * assigns to it.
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
            // A countdown that is still live means a code was just sent, so the tap is ignored.
            if (mSendCode != null && mSendCode?.isDisposed == false) {
                return@setOnClickListener
            }
            // The code goes to the current number shown on screen, not to the new one typed below.
            mSendCodePresenter.sendSMS(change_phone_phone.text.toString())
        }
        //修改电话
        change_phone_btn.setOnClickListener {
            val newPhone = change_phone_new.text.toString()
            val code = change_phone_code.text.toString()
            mChanegPresenter.changePhone(newPhone, code)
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
        // Logout runs before the new number is written, and that number is read from the input
        // field rather than from the presenter.
        LoginActivity.logOut(this)
        loginCache = change_phone_new.text.toString()
        finish()
    }

    override fun start() {

    }

    override fun onDestroy() {
        // Stops the countdown so it no longer writes to the button after the screen is gone.
        mSendCode?.dispose()
        super.onDestroy()
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

}
