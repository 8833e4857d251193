/*
 * Lets the user turn order voice broadcast on or off and pick between two map blocks, both values
 * kept through Preference delegates. Toggling the switch stores 9 for on or 0 for off, copies the
 * value into APP_RUN_DATA and asks LoopServiceReceiver to stop speaking. Tapping a map block
 * stores 1 or 2 and redraws the selection marks.
 */
package com.renvodor.exp.ui.activity

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.service.LoopServiceReceiver
import com.renvodor.exp.utils.Preference
import kotlinx.android.synthetic.main.activity_order_setting.*

class OrderSettingActivity : BaseActivity() {

    // The switch shows as on only when the stored value equals 9; any other value shows it off.
    internal var voiceBroadcast by Preference("voiceBroadcastSize", 9)
    private var openMapType by Preference("openMapType", 1)
    override fun initView() {
        order_setting_order_voice_switch.isChecked = voiceBroadcast == 9
    }

    override fun initListener() {
        order_setting_order_voice_switch.setOnCheckedChangeListener { _, isChecked ->
            voiceBroadcast = if (isChecked) 9 else 0;
            APP_RUN_DATA.put { it.mVoicebroadcast = voiceBroadcast }
            LoopServiceReceiver.Companion.sendStopSpeak(this)
            showToast("更改成功")
        }
        order_setting_title_bar.setOnClickListener { finish() }

        // Marks the saved map choice as soon as the listeners are set.
        refreshSelectTag()
        baidu_map_block.setOnClickListener { openMapType = 1;refreshSelectTag() }
        gaode_map_block.setOnClickListener { openMapType = 2;refreshSelectTag() }


    }

    /**
     * 切换选中图标
     */
    private fun refreshSelectTag(){
        // Both marks are reset first, so a stored value other than 1 or 2 leaves neither block
        // selected.
        baidu_map_block_tag.setImageResource(R.mipmap.icon_normal)
        gaode_map_block_tag.setImageResource(R.mipmap.icon_normal)
        when(openMapType){
            1->baidu_map_block_tag.setImageResource(R.mipmap.icon_selected)
            2->gaode_map_block_tag.setImageResource(R.mipmap.icon_selected)

        }
    }

    override fun initData() {
    }

    override fun layoutId() = R.layout.activity_order_setting

    override fun start() {
    }
}
