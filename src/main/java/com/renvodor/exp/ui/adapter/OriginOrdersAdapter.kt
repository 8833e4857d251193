/*
 * Fills one item_origin_order row from an Order. It derives a type label, measures a distance from
 * the sender's coordinates to the position held in Constants, and sets the text fields, hiding
 * views whose text is empty. The status button's label comes from btn, and its background comes
 * from Constants.SWITCH_WORK. Both are read on every bind, and taps on the button reach the host
 * as child clicks.
 */
package com.renvodor.exp.ui.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.Constants
import com.renvodor.exp.R
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.extensions.formatDistance
import com.renvodor.model.base.data.EPLocation
import com.renvodor.model.base.utils.EPTimeUtils
import com.renvodor.model.map.MapDistanceUtil

/**
 * btn is the one label used for status_btn on every row; it falls back to the default shown here.
 */
class OriginOrdersAdapter(data: List<Order>?, val btn:String = "查看") :
    BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_origin_order, data) {
    override fun convert(helper: BaseViewHolder, item: Order?) {
        // An on-the-way order (onTheWay == 1) gets its own label whatever its style. Otherwise
        // style 0, 1 and 2 each map to a label, and any other style or a null item gives an empty
        // string.
        val type = if (item?.onTheWay == 1) {
            "顺路单"
        } else {
            when (item?.style) {
                0 -> "送"
                1 -> "取"
                2 -> "买"
                else -> ""
            }
        }

        // With a null item only the status button below is set, so the other views keep whatever a
        // recycled holder last showed.
        if (item != null) {
            // Computed per bind, so a new Constants.USER_LAT or USER_LON shows only after the row
            // is bound again.
            val distance: Double = MapDistanceUtil().getDistance(
                EPLocation(item.senderLatitude, item.senderLongitude),
                EPLocation(Constants.USER_LAT, Constants.USER_LON)
            )
            // For on-the-way orders the money text prefers allPrice and uses broadcastPrice when
            // allPrice is null. For example, allPrice null and broadcastPrice 12 gives ¥12. Null
            // street numbers are left out of the address lines.
            helper.setText(R.id.tv_order_type, type)
                .setText(R.id.order_remarks,
                    if (TextUtils.isEmpty(item.remarks)) {
                        "备注：无"
                    } else {
                        "备注：${item.remarks}"
                    }
                )
                .setText(
                    R.id.sponsor_adress, if (TextUtils.isEmpty(item.navSenderAddress)) {
                        // The visibility call runs while the argument is evaluated, before the
                        // outer setText. setVisible hides with INVISIBLE, so the view keeps its
                        // space.
                        helper.setVisible(R.id.sponsor_adress, false)
                        ""
                    } else {
                        helper.setVisible(R.id.sponsor_adress, true)
                        item.navSenderAddress
                    }
                )
                .setText(
                    R.id.receiver_adress_nav,
                    if (TextUtils.isEmpty(item.navRecipientAddress)) {
                        helper.setVisible(R.id.receiver_adress_nav, false)
                        ""
                    } else {
                        helper.setVisible(R.id.receiver_adress_nav, true)
                        item.navRecipientAddress
                    }
                )
                .setText(R.id.distance_from_sponsor, distance.formatDistance())
                .setText(
                    R.id.order_time, if (item.appointDate.isNullOrEmpty()) {
                        // Both branches set a color because holders are recycled; otherwise a row
                        // could keep the previous order's color.
                        helper.setTextColor(
                            R.id.order_time,
                            0xff666666.toInt()
                        )
                        "立即取件"
                    } else {
                        helper.setTextColor(
                            R.id.order_time,
                            0xffff3d30.toInt()
                        )
                        "预约单 ${EPTimeUtils.FormatDistanceNow(item.appointDate ?: "")}"

                    }
                )
                .setText(
                    R.id.distance_from_receiver, item
                        .distance.formatDistance()
                )
                .setText(R.id.tv_hint_money,"预计收益")
                .setText(
                    R.id.money, "¥${if (item.onTheWay == 1) {
                        item.allPrice ?: item.broadcastPrice
                    } else item.broadcastPrice}"
                )
                .setText(R.id.sponsor_address, "${item.detailSenderAddress}${item.senderStreetNumber?:""}")
                .setText(R.id.receiver_address, "${item.detailRecipientAddress}${item.recipientStreetNumber?:""}")
                .setText(
                    R.id.goodsType, if (TextUtils.isEmpty(item.goodsTypeDescription)) {
                        // setGone with false makes the view GONE, so the row collapses around
                        // missing text.
                        helper.setGone(R.id.goodsType,false)
                        ""
                    } else{
                        helper.setGone(R.id.goodsType,true)
                        item.goodsTypeDescription
                    }
                )
                .setText(
                    R.id.goodsPrice, if (TextUtils.isEmpty(item.goodsPriceDescription)) {
                        helper.setGone(R.id.goodsPrice,false)
                        ""
                    } else{
                        helper.setGone(R.id.goodsPrice,true)
                        item.goodsPriceDescription
                    }
                )
                .setText(
                    R.id.riding_length, if (TextUtils.isEmpty(item.cyclingWayDescription)) {
                        helper.setGone(R.id.riding_length,false)
                        ""
                    } else {
                        helper.setGone(R.id.riding_length,true)
                        item.cyclingWayDescription
                    }
                )
        }
        // This runs even for a null item. addOnClickListener sends status_btn taps to the
        // adapter's child click listener.
        helper.setText(R.id.status_btn, btn)
            .addOnClickListener(R.id.status_btn)
            .setBackgroundRes(R.id.status_btn,if(Constants.SWITCH_WORK)
                R.drawable.background_status_fix
            else R.drawable.background_status_fix_g)
    }
}
