/*
 * Binds each string in the list to a list row: the one item string is written into all eight text
 * views of the item layout, and taps on the sign and call buttons are routed to the adapter's
 * child-click listener.
 */
package com.renvodor.exp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R

class UnSignAdapter:BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_un_sign, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.signing_order_money,item)
        helper.setText(R.id.signing_order_no,item)
        helper.setText(R.id.signing_order_poster_address,item)
        helper.setText(R.id.signing_order_poster_address_nav,item)
        helper.setText(R.id.signing_order_receiver_address,item)
        helper.setText(R.id.signing_order_receiver_address_nav,item)
        helper.setText(R.id.signing_order_style,item)
        helper.setText(R.id.signing_order_time,item)
        helper.addOnClickListener(R.id.sign_btn)
        helper.addOnClickListener(R.id.call_btn)
    }
}
