/*
 * Lists the orders of a batch in item_batch_order rows. Each row is numbered and shows the
 * recipient address, order number, appointment time, goods size and broadcast price, and the goods
 * text is hidden for style 2.
 */
package com.renvodor.exp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.Order

class OriginBatchOrderAdapter(data: MutableList<Order>): BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_batch_order, data) {
    override fun convert(helper: BaseViewHolder, item: Order?) {
        // The number comes from indexOf on the backing list, so equal orders all show the first
        // match's position; for example, the third distinct order reads 订单3.
        helper.setText(R.id.batch_order_title,"订单${mData.indexOf(item)+1}")
        helper.setText(R.id.batch_order_poster_address,item?.navRecipientAddress)
        helper.setText(R.id.batch_detail_order_no,item?.orderNo)
        // A null or empty appointDate shows 立即送达 in place of a time.
        helper.setText(R.id.batch_detail_time,if (item?.appointDate.isNullOrEmpty()) "立即送达" else item?.appointDate)
        helper.setText(R.id.batch_detail_goods,item?.goodsTypeSize.toString() + item?.goodsTypeUnit)
        helper.setText(R.id.batch_detail_price,String.format("¥%s",item?.broadcastPrice))

        // setVisible(false) makes the goods text invisible but keeps its space; both branches set
        // it, so recycled rows are reset.
        if(item?.style == 2){
            helper.setVisible(R.id.batch_detail_goods,false)
        }else{
            helper.setVisible(R.id.batch_detail_goods,true)
        }
    }
}
