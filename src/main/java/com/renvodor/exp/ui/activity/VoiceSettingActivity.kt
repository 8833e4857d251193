/*
 * Shows voice announcement options. Only the network voice option shows a success toast, both
 * synthesis options show a not-supported toast, and nothing is stored. The title bar's left view
 * closes the screen.
 */
package com.renvodor.exp.ui.activity

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.extensions.showToast

import kotlinx.android.synthetic.main.activity_voice_setting.*

class VoiceSettingActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_voice_setting
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initListener() {
        voice_setting_title_bar.leftCustomView.setOnClickListener { finish() }
        base_network_voice.setOnClickListener { showToast("设置成功") }
        priority_base_synthesis_voice.setOnClickListener { showToast("暂不支持此种播报方式") }
        base_synthesis_voice.setOnClickListener { showToast("暂不支持此种播报方式") }
    }

    override fun start() {

    }
}
