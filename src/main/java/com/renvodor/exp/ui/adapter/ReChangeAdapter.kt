/*
 * Shows one balance record per row: a sign and color from isSub, then the price, a name and
 * createDate.
 */
package com.renvodor.exp.ui.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.PayInfo

class ReChangeAdapter : BaseQuickAdapter<PayInfo, BaseViewHolder>(R.layout.item_rechange) {
    override fun convert(helper: BaseViewHolder, item: PayInfo?) {
        if (item != null) {
            // isSub 0 gives "+" with one color; any other value gives "-" with another. For
            // example, isSub 1 with price 5 shows "-5". The name uses remarks when typeDescription
            // is empty.
            helper.setText(R.id.rechange_money, (if (item.isSub == 0) {
                helper.setTextColor(R.id.rechange_money,0xfff23535.toInt())
                "+"
            } else {
                helper.setTextColor(R.id.rechange_money,0xff666666.toInt())
                "-"
            }) + "${item.price}")
                .setText(R.id.rechange_name, if (TextUtils.isEmpty(item.typeDescription)) {
                    "${item.remarks}"
                } else {
                    "${item.typeDescription}"
                })
                .setText(R.id.rechange_time, item.createDate)
        }
    }
}
