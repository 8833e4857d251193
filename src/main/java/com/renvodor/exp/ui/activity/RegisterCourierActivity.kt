/*
 * Shows the courier registration entry screen with three tappable areas. Back closes it. The
 * information block opens CertificationActivity and closes this screen. The list block opens
 * RegisterCourierHistoryActivity while keeping this screen on the back stack.
 */
package com.renvodor.exp.ui.activity

import android.content.Intent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity

/**
 *
 * 快送员注册
 */
class RegisterCourierActivity : BaseActivity() {
    override fun initView() {
    }

    override fun start() {}

    override fun layoutId(): Int = R.layout.activity_register_courier

    override fun initData() {

    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.title_back_btn).setOnClickListener {
            finish()
        }
        // Finishing here removes this screen from the back stack, unlike the history entry below,
        // which leaves it open to return to.
        findViewById<LinearLayout>(R.id.input_information_block).setOnClickListener {
            val intent = Intent(this@RegisterCourierActivity, CertificationActivity::class.java)
            startActivity(intent)
            finish()
        }
        findViewById<LinearLayout>(R.id.register_list_block).setOnClickListener {
            val intent = Intent(this@RegisterCourierActivity, RegisterCourierHistoryActivity::class.java)
            startActivity(intent)
        }
    }
}
