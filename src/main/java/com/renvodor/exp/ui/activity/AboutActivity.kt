/*
 * Shows a fixed version string on the about screen, and closes the screen when the title bar's
 * back view is tapped.
 */
package com.renvodor.exp.ui.activity

import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class AboutActivity : BaseActivity() {
    override fun start() {
    }

    override fun initView() {
        val about = findViewById<TextView>(R.id.about_version)
        about.text = "当前版本：V3.7.3"
    }

    override fun initData() {
    }

    override fun initListener() {
        val commonTitleBar = findViewById<CommonTitleBar>(R.id.about_title_bar)
        // Only the title bar's left custom view gets a listener here, and tapping it finishes this
        // activity.
        commonTitleBar.leftCustomView.setOnClickListener { finish() }
    }

    override fun layoutId(): Int {
        return R.layout.activity_about
    }
}
