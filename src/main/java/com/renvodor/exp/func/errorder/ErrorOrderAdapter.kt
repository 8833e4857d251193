/*
 * Binds a sectioned order list. Header rows put a date label into item_sign_header, and order rows
 * fill item_sign with the order number, kind, time, price, overtime text, a duration-or-pending
 * line with the formatted distance, and a status badge.
 */
package com.renvodor.exp.func.errorder

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.renvodor.exp.R
import com.renvodor.exp.data.info.OrderHistoryInfo
import com.renvodor.exp.extensions.formatDistance

class ErrorOrderAdapter : BaseSectionQuickAdapter<SectionEntity<OrderHistoryInfo>, BaseViewHolder>(
    R.layout.item_sign,
    R.layout.item_sign_header,
    arrayListOf()
) {
    override fun convertHead(helper: BaseViewHolder?, item: SectionEntity<OrderHistoryInfo>?) {
        helper?.apply {
            setText(R.id.sign_header_data, item?.header)
        }
    }

    override fun convert(helper: BaseViewHolder, item: SectionEntity<OrderHistoryInfo>?) {
        // Each value is a nullable chain placed inside a string template, so a missing field shows
        // up as the text "null" rather than as an empty field.
        helper.setText(R.id.history_order_no_tv, "订单号：${item?.t?.orderNo}")
            .setText(R.id.history_order_price_tv, "${item?.t?.type}-${item?.t?.style} ${item?.t?.goodsType}")
            .setText(R.id.order_history_time, item?.t?.createTime)
            .setText(R.id.history_order_price, "¥${item?.t?.price}")
            .setText(R.id.history_order_timeout, item?.t?.beyondTime)

        // An exceptionState of 1 shows the minutes taken, so a minute of 12 gives "12分钟完成". Any
        // other value, null included, shows the pending-sign text.
        if (item?.t?.exceptionState == 1) {
            helper.setText(
                R.id.history_order_distance_tv,
                "${item.t?.minute}分钟完成  里程:${item.t?.let { formatDistance(it.distance) }}"
            )
        } else {
            helper.setText(R.id.history_order_distance_tv, "待签收  里程:${item?.t?.let { formatDistance(it.distance) }}")
        }


        // A treatedState of 0 or 1 clears the badge, and 2 to 4 each pick an appeal image. Any
        // other value leaves whatever image the recycled row already held.
        when (item?.t?.treatedState) {
            0 -> helper.setImageDrawable(R.id.history_order_tag, null)
            1 -> helper.setImageDrawable(R.id.history_order_tag, null)
            2 -> helper.setImageResource(R.id.history_order_tag, R.mipmap.appeal_clean)
            3 -> helper.setImageResource(R.id.history_order_tag, R.mipmap.appeal_success)
            4 -> helper.setImageResource(R.id.history_order_tag, R.mipmap.appeal_error)
        }

    }

}
