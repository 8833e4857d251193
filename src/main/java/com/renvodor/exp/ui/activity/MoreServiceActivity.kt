/*
 * Menu screen in which each row opens its own account-related activity: binding, password reset,
 * two phone-change flows and emergency contacts. Only initListener has code, and it sets one click
 * handler for each row plus one for the title bar's left view. Rows start their activity without
 * finishing this one, so back returns to this menu.
 */
package com.renvodor.exp.ui.activity

import android.content.Intent
import android.widget.LinearLayout

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.func.changephone.ChangePhoneActivity
import com.renvodor.exp.func.changephone.ChangePhoneUseNumberActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class MoreServiceActivity : BaseActivity() {



    override fun layoutId(): Int = R.layout.activity_more_service

    override fun initView() {

    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.binding_block).setOnClickListener {

            // Each row builds its Intent from baseContext and starts it through this activity.
            startActivity(
                Intent(
                    baseContext,
                    AccountBindingActivity::class.java)
            )
        }
        findViewById<LinearLayout>(R.id.reset_password_block).setOnClickListener {
            startActivity(
                Intent(
                    baseContext,
                    ChangePwdSActivity::class.java)
            )
        }
        findViewById<LinearLayout>(R.id.change_phone).setOnClickListener {
            startActivity(
                 Intent(
                    baseContext,
                      ChangePhoneActivity::class.java)
            )
        }
        findViewById<LinearLayout>(R.id.change_phone_number).setOnClickListener {
            startActivity(
                Intent(
                    baseContext,
                    ChangePhoneUseNumberActivity::class.java)
            )
        }
        findViewById<LinearLayout>(R.id.certification_emergency_contacts_block).setOnClickListener {
            startActivity(
                Intent(
                    baseContext,
                    EmergencyContactsActivity::class.java)
            )
        }
        // Closes the menu from the title bar's left view.
        findViewById<CommonTitleBar>(R.id.more_service_title_bar).leftCustomView.setOnClickListener {
            this.finish()
        }
    }

    override fun initData() {

    }

    override fun start() {
    }

}
