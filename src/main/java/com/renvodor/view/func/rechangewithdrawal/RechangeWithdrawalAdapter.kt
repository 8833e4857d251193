package com.renvodor.view.func.rechangewithdrawal

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.RechangeWithdrawalInfo

/**
 * One row per recharge or withdrawal record: what it was, through which channel, the amount and
 * the date.
 */
class RechangeWithdrawalAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rechange_withdrawal) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Items of any other type leave the row's views as they were.
        val record = item as? RechangeWithdrawalInfo ?: return
        helper.setText(R.id.rechange_withdrawal_name, record.typeDescription ?: record.name)
            .setText(R.id.rechange_withdrawal_channel, record.givenTypeDescription)
            .setText(R.id.rechange_withdrawal_money, String.format("%.2f", record.price))
            .setText(R.id.rechange_withdrawal_time, record.createDate)
    }
}
