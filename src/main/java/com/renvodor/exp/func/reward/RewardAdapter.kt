/*
 * Binds each RewardData row to a title with the target count, a progress label, the coin amount
 * and a claim button whose colour shows its state. Button taps are registered as child clicks,
 * which reach RewardActivity's listener.
 */
package com.renvodor.exp.func.reward

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.RewardData

class RewardAdapter : BaseQuickAdapter<RewardData, BaseViewHolder>(R.layout.item_reward, arrayListOf()){

    override fun convert(helper: BaseViewHolder, item: RewardData) {
        helper.setText(R.id.item_reward_title,"完成${item.taskNum}单")
        // The progress numerator is capped at the target, so 7 orders on a 5-order task reads 5/5.
        helper.setText(R.id.item_reward_pre,"(${if (item.taskNum<=item.currentOrderNum){item.taskNum}else item.currentOrderNum}/${item.taskNum})")
        helper.setText(R.id.item_reward_ecion,"${item.ecoinsNum}E币")
        // Claimed rows get a translucent orange button. Unclaimed rows are solid orange once the
        // target is reached and translucent grey before it.
        if (item.hasGet){
            helper.setBackgroundColor(R.id.item_reward_btn,0x88FF9D49.toInt())
            helper.setText(R.id.item_reward_btn,"已领取")
        }else{
            if (item.taskNum<=item.currentOrderNum){
                helper.setBackgroundColor(R.id.item_reward_btn,0xFFFF9D49.toInt())
            }else{
                helper.setBackgroundColor(R.id.item_reward_btn,0x88CCCCCC.toInt())
            }
            helper.setText(R.id.item_reward_btn,"领取奖励")
        }
        // The click is registered in every state, and the activity's handler decides by order
        // count alone.
        helper.addOnClickListener(R.id.item_reward_btn)
    }
}
