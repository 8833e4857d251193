/*
 * Shows the signing details screen, with a title bar and two action cards, by overriding
 * BaseActivity's layout and setup hooks. The signing_clean card opens the rejection-reason screen.
 * The confirm card hands its clicks to the shared ConfirmReceiptClickListener object, which only
 * logs.
 */
package com.renvodor.exp.func.signing

import android.content.Intent
import android.support.v7.widget.CardView
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.func.signing.signingclean.SigningCleanActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class SigningDetailsActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_signing_details
    }

    override fun initView() {
        // The title bar's left custom view acts as back: tapping it closes this screen.
        val bar = findViewById<CommonTitleBar>(R.id.signing_details_title)
        // 设置标题栏左视图监听
        bar.leftCustomView.setOnClickListener { finish() }
    }

    override fun initListener() {
        val posterName = findViewById<TextView>(R.id.process_detail_poster_name)
        val posterPhone = findViewById<TextView>(R.id.process_detail_poster_phone)
        val posterAddress = findViewById<TextView>(R.id.process_detail_poster_address)
        val posterAddressNav = findViewById<TextView>(R.id.process_detail_poster_address_nav)

        val receiverName = findViewById<TextView>(R.id.process_detail_receiver_name)
        val receiverPhone = findViewById<TextView>(R.id.process_detail_receiver_phone)
        val receiverAddress = findViewById<TextView>(R.id.process_detail_receiver_address)
        val receiverAddressNav = findViewById<TextView>(R.id.process_detail_receiver_address_nav)

        val signClean = findViewById<CardView>(R.id.signing_clean)
        // Starts the rejection-reason screen without finishing this one, so closing that screen
        // returns here.
        signClean.setOnClickListener {
            startActivity(Intent(this, SigningCleanActivity::class.java))
        }

        val confirmReceipt = findViewById<CardView>(R.id.signing_ok)
        // The listener is a single shared object rather than a lambda, so it holds no reference to
        // this activity.
        confirmReceipt.setOnClickListener(ConfirmReceiptClickListener)
    }

    /**
     * Left empty: this screen loads no data.
     */
    override fun initData() {
    }

    override fun start() {
    }
}
