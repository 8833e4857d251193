/*
 * Renders a mixed list of sign entries and their headers. The list starts empty, and each row's
 * layout, item_sign or item_sign_header, is picked from the entity's TYPE constant. convert
 * dispatches on the runtime class, so an entity of any other class is left unbound.
 */
package com.renvodor.exp.ui.adapter

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvodor.exp.R
import com.renvodor.exp.ui.adapter.entity.SignMultiItemEntity
import com.renvodor.exp.ui.adapter.entity.SignTitleMultiItemEntity

class OrderDetailsInforMoreAdapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {


    init {
        addItemType(SignMultiItemEntity.TYPE,R.layout.item_sign)
        addItemType(SignTitleMultiItemEntity.TYPE,R.layout.item_sign_header)
        LogUtils.w(SignMultiItemEntity.TYPE,SignTitleMultiItemEntity.TYPE)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {

        // Branching is by Kotlin type check rather than by view type, so each registered TYPE must
        // match the class that carries it, or the ids set here will not exist in the inflated
        // layout.
        when(item){
            is SignMultiItemEntity ->{
                helper.setText(R.id.history_order_no_tv,item.title)
                helper.setText(R.id.history_order_distance_tv,item.title)
                helper.setText(R.id.history_order_price_tv,item.title)
                helper.setText(R.id.order_history_time,item.title)
                helper.setText(R.id.history_order_price,"¥"+item.title)
            }
            is SignTitleMultiItemEntity ->{
                helper.setText(R.id.sign_header_data,item.title)
            }
        }
    }

}
