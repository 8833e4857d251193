/*
 * Menu screen for password settings: one row opens the login-password change flow, another opens
 * the payment-password screen, and the title bar's left view closes this screen. All wiring
 * happens in initListener.
 */
package com.renvodor.exp.ui.activity

import android.content.Intent
import android.widget.LinearLayout
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class ChangePwdSActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_change_pwds
    }

    override fun initData() {}

    override fun initView() {}

    override fun initListener() {


        findViewById<LinearLayout>(R.id.reset_password_block).setOnClickListener {
            startActivity(Intent(baseContext, ChangePwdActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.change_pay_pwd).setOnClickListener {
            startActivity(Intent(baseContext, ChangePayPwdActivity::class.java))
        }

        val titlebar = findViewById<CommonTitleBar>(R.id.more_service_title_bar)

        (titlebar.getLeftCustomView()).setOnClickListener {
            finish()
        }
    }

    override fun start() {}
}
