/*
 * Lists plain strings as rows inflated from item_batch_order, the same layout
 * OriginBatchOrderAdapter uses for its Order rows.
 */
package com.renvodor.exp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R

class BatchOrdersAdapter(data: List<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_batch_order, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {

    }
}
