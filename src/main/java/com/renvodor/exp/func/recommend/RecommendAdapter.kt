/*
 * Shows each RecommendCourierData as an item_recommend row with its name, order count and creation
 * date. The list starts empty and is filled later through the adapter's data setters.
 */
package com.renvodor.exp.func.recommend

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.RecommendCourierData

class RecommendAdapter : BaseQuickAdapter<RecommendCourierData, BaseViewHolder>(R.layout.item_recommend, arrayListOf()) {
    override fun convert(helper: BaseViewHolder, item: RecommendCourierData?) {
        helper.setText(R.id.item_recommend_title,item?.name)
        // A null item or count shows as "null".
        helper.setText(R.id.item_recommend_number, item?.orderCount.toString())
        helper.setText(R.id.item_recommend_time, item?.createDate)
    }
}
