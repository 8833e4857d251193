/*
 * A two-type list adapter that starts empty. init maps each entity class's TYPE to a layout, and
 * convert picks the binding by the item's runtime class.
 */
package com.renvodor.exp.ui.adapter

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvodor.exp.R
import com.renvodor.exp.ui.adapter.entity.SignMultiItemEntity
import com.renvodor.exp.ui.adapter.entity.SignTitleMultiItemEntity

class SignAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {

    init {
        addItemType(SignMultiItemEntity.TYPE, R.layout.item_sign)
        addItemType(SignTitleMultiItemEntity.TYPE, R.layout.item_sign_header)
        // Logs both type values at warning level whenever an adapter is created.
        LogUtils.w(SignMultiItemEntity.TYPE,SignTitleMultiItemEntity.TYPE)
    }

    /**
     * Items of any other class are left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when(item){
            is SignMultiItemEntity -> {
                // All five views show item.title; the last one adds a ¥ prefix.
                helper.setText(R.id.history_order_no_tv, item.title)
                helper.setText(R.id.history_order_distance_tv, item.title)
                helper.setText(R.id.history_order_price_tv, item.title)
                helper.setText(R.id.order_history_time, item.title)
                helper.setText(R.id.history_order_price, "¥${item.title}")
            }
            is SignTitleMultiItemEntity -> {
                helper.setText(R.id.sign_header_data, item.title)
            }
        }

    }
}
