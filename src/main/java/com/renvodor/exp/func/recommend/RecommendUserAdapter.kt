/*
 * Binds each recommended client's mobile and creation date to the two text views of its row. The
 * list starts empty, and the fragment's setNewData replaces it.
 */
package com.renvodor.exp.func.recommend

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.RecommendClient

class RecommendUserAdapter : BaseQuickAdapter<RecommendClient, BaseViewHolder>(R.layout.item_recommend_user, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: RecommendClient?) {
        helper.setText(R.id.item_recommend_title, item?.mobile)
        helper.setText(R.id.item_recommend_time, item?.createDate)
    }
}
