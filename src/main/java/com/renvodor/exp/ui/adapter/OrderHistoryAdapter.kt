/*
 * Binds history orders grouped into sections. Header entries go through convertHead with their
 * header text. Content entries go through convert, which reads the wrapped order in t to fill the
 * order number, duration and distance, style and goods type, price and update time. Each content
 * row also gets a top margin set by the order's index, and the reward fields appear only for a
 * positive reward.
 */
package com.renvodor.exp.ui.adapter

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.OrderHistoryInfoSection
import com.renvodor.exp.dp2px
import com.renvodor.exp.extensions.formatDistance

/**
 * @Description: 历史订单列表适配器
 */
class OrderHistoryAdapter(data: MutableList<OrderHistoryInfoSection>)
    : BaseSectionQuickAdapter<OrderHistoryInfoSection, BaseViewHolder>(R.layout.item_order_history, R.layout.item_order_history_header, data) {

    override fun convertHead(helper: BaseViewHolder?, item: OrderHistoryInfoSection?) {
        helper?.setText(R.id.header_data, item?.header)
    }

    override fun convert(helper: BaseViewHolder, item: OrderHistoryInfoSection?) {
        helper.setText(R.id.history_order_no_tv, "订单号:  " + item?.t?.orderNo)
        // For an order that took 12 minutes this builds "12分钟完成  里程:" followed by the formatted
        // distance.
        helper.setText(R.id.history_order_distance_tv, "" + item?.t?.minute + "分钟完成  里程:" + item?.t?.distance?.formatDistance())
        helper.setText(R.id.history_order_price_tv, item?.t?.style.toString() + "  " + item?.t?.goodsType)
        helper.setText(R.id.history_order_price, "¥" + item?.t?.price)
        helper.setText(R.id.order_history_time, item?.t?.updateDate.toString())
        val view = helper.getView<RelativeLayout>(R.id.order_history)//获取item
        val layoutParams = view?.layoutParams
        val params = layoutParams as ViewGroup.MarginLayoutParams
        // The order with index 0 sits flush at the top, and later ones get a 5dp gap converted to
        // pixels; both branches assign the margin, so recycled rows do not keep a stale value.
        if(item?.t?.index == 0){
            params.topMargin =  0
        }else{
            params.topMargin = 5f.dp2px().toInt()
        }

        // The reward hint and amount appear only when rewardPrice is present and above zero;
        // otherwise both become invisible but keep their space.
        if(item?.t?.rewardPrice != null && item.t?.rewardPrice!! >0){
            helper.setVisible(R.id.history_order_reward_hint,true)
            helper.setVisible(R.id.history_order_reward_tv,true)
            helper.setText(R.id.history_order_reward_tv,(item?.t?.rewardPrice ?: 0.0).toString())
        }else{
            helper.setVisible(R.id.history_order_reward_hint,false)
            helper.setVisible(R.id.history_order_reward_tv,false)
        }
    }
}
