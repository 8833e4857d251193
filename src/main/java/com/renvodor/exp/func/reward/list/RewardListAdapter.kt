/*
 * Binds each RewardItem in the history list to three text views: its remarks, its creation date as
 * given, and its number.
 */
package com.renvodor.exp.func.reward.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.RewardItem

class RewardListAdapter : BaseQuickAdapter<RewardItem, BaseViewHolder>(R.layout.item_reward_list, arrayListOf()){

    override fun convert(helper: BaseViewHolder, item: RewardItem) {
        helper.setText(R.id.reward_list_name,item.remarks)
        helper.setText(R.id.reward_list_time,item.createDate)
        // The plus sign is added whatever the value, so a number of -3 would show as +-3.
        helper.setText(R.id.reward_list_coin,"+${item.number}")
    }
}
