/*
 * Deposit recharge screen. Tapping the WeChat block marks that block's tag, and tapping recharge
 * asks the presenter to create an order with payment type 2. The presenter returns the prepay
 * fields through startWxPay, which builds a WeChat PayReq, registers this activity as the
 * WXPayEntryActivity callback and sends the request. The result comes back in call, where code 0
 * means success. The presenter is attached in initData and released with disComposite in
 * onDestroy.
 */
package com.renvodor.exp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.info.PayFunInfo
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.PayContratc
import com.renvodor.exp.mvp.presenter.Paypresenter
import com.renvodor.exp.ui.dialog.WorkOperatingDialog
import com.renvodor.exp.utils.LoadingAnimatorUtils
import com.renvodor.exp.wxapi.WXCallBack
import com.renvodor.exp.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class UserRechargeActivity : BaseActivity(), PayContratc.View, WXCallBack {


    private val presenter: Paypresenter by lazy { Paypresenter() }


    override fun layoutId(): Int = R.layout.activity_recharge

    override fun initView() {}

    override fun initData() {
        presenter.attachView(this)
    }

    override fun start() {}

    override fun call(bundle: Bundle) {
        // A missing code defaults to -1, so it is treated as a failure just like any nonzero code.
        if (bundle.getInt("code", -1) != 0) {
            showToast("押金充值失败")
        } else {
            showToast("押金充值完毕")
            // On success, the dialog's button closes this screen.
            WorkOperatingDialog(this,R.layout.supplementary_deposit)
                    .setPositive("知道了") { finish() }
                    .show()
        }

        // Runs on both outcomes, so the loading animation is cleared whether payment failed or
        // succeeded.
        dismissLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.disComposite()
    }

    override fun startWxPay(data: PayFunInfo) {
        val msg = PayReq()
        msg.appId = data.appid
        msg.partnerId = data.partnerid
        msg.prepayId = data.prepayid
        // WeChat app payment expects this fixed package value. The other fields are copied
        // unchanged from the presenter's order data.
        msg.packageValue = "Sign=WXPay"
        msg.nonceStr = data.noncestr
        msg.timeStamp = data.timestamp
        msg.sign = data.sign
        // Registered before sendReq so the callback is in place before the payment result can be
        // delivered.
        WXPayEntryActivity.setCall(this)
        WXAPIFactory.createWXAPI(baseContext, "YOUR_WX_APP_ID").sendReq(msg)
    }

    override fun initListener() {

        findViewById<CommonTitleBar>(R.id.recharge_title_bar).setListener { _, action, _ ->
            when (action) {
                // The right text is the only title bar event handled here; it opens the recharge
                // history.
                CommonTitleBar.ACTION_RIGHT_TEXT -> {
                    val intent = Intent(this, RechargeHistoryActivity::class.java)
                    startActivity(intent)
                }
            }
        }

        // The left custom view of the title bar acts as the back button.
        findViewById<CommonTitleBar>(R.id.recharge_title_bar).leftCustomView.setOnClickListener { finish() }

        // The Alipay block only shows a toast. It does not change the checkboxes or any tag.
        findViewById<RelativeLayout>(R.id.alipay_block).setOnClickListener{
            showToast("敬请期待")
        }
        findViewById<RelativeLayout>(R.id.wechat_block).setOnClickListener {
            findViewById<ImageView>(R.id.wechat_checkbox).setImageResource(R.mipmap.icon_selected)
            findViewById<ImageView>(R.id.alipay_checkbox).setImageResource(R.mipmap.icon_normal)

            // Only the tag's nullness matters: pay() checks for non-null and never reads the 0.
            // Clearing the Alipay tag keeps the choice single.
            findViewById<RelativeLayout>(R.id.wechat_block).tag =0
            findViewById<RelativeLayout>(R.id.alipay_block).tag =null

        }

        findViewById<TextView>(R.id.recharge_to_recharge).setOnClickListener {
            pay()
        }

    }

    private fun pay() {
        // WeChat is checked first. With no block tagged, a toast is shown and no order is
        // requested.
        if (findViewById<RelativeLayout>(R.id.wechat_block).tag!=null) {
            presenter.rechargeForegift(2)
        } else if (findViewById<RelativeLayout>(R.id.alipay_block).tag!=null) {

        } else {
            showToast("请选择交易方式")
        }
    }

    override fun rechargeForegiftError(messge: String) {
        showToast(messge)
    }

    override fun showLoading() {
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(this)
    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()

    }


}
