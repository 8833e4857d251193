/*
 * Lets a courier withdraw part of an available balance to a WeChat or Alipay channel. The
 * launching intent supplies the holder name and the balance, and UserPresenter refreshes the
 * courier details on each resume. Those details decide where the confirm button leads: to account
 * binding, to password setup, or to a password dialog. Completing the dialog posts the withdrawal
 * request, and a response with code "200" closes the screen with result code 100.
 */
package com.renvodor.exp.ui.activity

import android.content.Intent
import android.text.TextUtils

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CourierInfoData
import com.renvodor.exp.data.param.WithdrawalParam
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.func.withdrawalrecoding.RechangeWithdrawalActivity
import com.renvodor.exp.mvp.contract.UserContract
import com.renvodor.exp.mvp.presenter.UserPresenter
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import com.renvodor.exp.ui.dialog.InputPasswordDialog

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_withdraw.*

import java.math.BigDecimal

class UserWithdrawActivity : BaseActivity(), UserContract.View, IBaseView {
    /**
     * Presenter callback after getCourierInfo. An empty openId or trading password stored here
     * redirects the next confirm tap instead of opening the password dialog.
     */
    override fun courierInfo(data: CourierInfoData) {
        passPay = data.tradersPassword
        openId = data.openId
    }

    val mUserPresenter = UserPresenter()

    override fun layoutId(): Int {
        return R.layout.activity_withdraw
    }

    lateinit var availableProfits: String
    lateinit var name: String

    override fun initData() {
        name = intent.getStringExtra("name")
        availableProfits = intent.getStringExtra("realbalance")
        // Both view references point at this activity, so loading callbacks and courierInfo
        // results arrive here.
        mUserPresenter.mBaseView = this
        mUserPresenter.mView = this
    }

    override fun initView() {
        withdraw_user_edt.text = name
        withdraw_hint_num.text = availableProfits
    }

    var inputPass: InputPasswordDialog? = null

    override fun initListener() {
        withdraw_title_bar.leftCustomView.setOnClickListener { finish() }
        withdraw_title_bar.rightTextView.setOnClickListener {
            RechangeWithdrawalActivity.startActivity(
                this,
                "提现记录",
                RechangeWithdrawalActivity.TYPE_WITHDRAWAL
            )
        }
        // Each channel button sets its own tag to a non-null value and clears the other's, so at
        // most one tag is non-null afterwards. withdrawal reads only the WeChat tag.
        alipay_checkbox.setOnClickListener {
            alipay_checkbox.tag = "0"
            wechat_checkbox.tag = null
            wechat_checkbox.setImageResource(R.mipmap.icon_normal)
            alipay_checkbox.setImageResource(R.mipmap.icon_selected)
        }
        wechat_checkbox.setOnClickListener {
            wechat_checkbox.tag = "0"
            alipay_checkbox.tag = null
            alipay_checkbox.setImageResource(R.mipmap.icon_normal)
            wechat_checkbox.setImageResource(R.mipmap.icon_selected)
        }
        withdraw_make_sure.setOnClickListener {
            try {
                val input = withdraw_edt.text.toString()
                // throws on non-numeric input, handled below
                input.toDouble()
                // An amount equal to the balance passes. With a balance of "100.50", "30" leaves
                // 70.5 and proceeds, while "120" gives -19.5 and shows the toast. A balance string
                // BigDecimal cannot parse throws and lands in the catch below.
                if (chechAmount(input)) {
                    // The WeChat binding check runs before the password check, so a courier
                    // missing both is sent to binding first. Both fields stay null until
                    // courierInfo has run.
                    if (TextUtils.isEmpty(this.openId)) {
                        startActivity(Intent(baseContext, AccountBindingActivity::class.java))
                        showToast("请绑定微信")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(passPay)) {
                        startActivity(Intent(baseContext, ChangePayPwdActivity::class.java))
                        showToast("请设置交易密码")
                        return@setOnClickListener
                    }
                    // Every valid tap builds a new dialog and stores it, and withdrawal uses the
                    // stored reference to dismiss it.
                    inputPass = InputPasswordDialog(this)
                    inputPass?.setInputCompleteListener(object : InputPasswordDialog.InputCompleteListener {
                        override fun onInputComplete(password: String) {
                            withdrawal(input, password)
                        }
                    })
                    inputPass?.show()
                } else {
                    showToast("输入金额小于可提现金额")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("请检查输入")
            }
        }
    }

    /**
     * Subtracts as BigDecimal so decimal strings keep their exact values, and only the sign of the
     * difference, converted to float, decides the result.
     */
    private fun chechAmount(amount: String) =
        BigDecimal(availableProfits).subtract(BigDecimal(amount)).toFloat() >= 0

    /**
     * Sends the token, a fixed 1, and a WithdrawalParam whose first value is "1" after WeChat was
     * chosen and "2" otherwise, including when neither button was tapped.
     */
    private fun withdrawal(amount: String, password: String) {
        inputPass?.dismiss()
        NetworkService.getAppAPIs()
            .withdrawal(
                APP_RUN_DATA.value.mToken,
                1,
                // the selected channel carries a non-null tag
                WithdrawalParam(if (wechat_checkbox.tag == null) "2" else "1", amount, password)
            )
            .compose(SchedulerUtils.ioToMain())
            .subscribe(Consumer {
                // On code "200" the screen finishes with result code 100. Other codes show the
                // server message only when it is non-null, and stream errors are only printed.
                if (it.code == "200") {
                    setResult(100)
                    finish()
                } else {
                    it.message?.let { it1 -> showToast(it1) }
                }
            }, Consumer { it.printStackTrace() })

    }

    override fun start() {

    }

    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

    /**
     * Courier details are fetched again on every resume, so openId and the password are read anew
     * after returning from the binding or password screens.
     */
    override fun onResume() {
        super.onResume()
        mUserPresenter.getCourierInfo()
    }

    var passPay: String? = null
    var openId: String? = null

}
