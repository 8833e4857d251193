/*
 * Shows income and expense records in one list, choosing item_input or item_output by each
 * record's item type and signing the price to match. Income rows also show or hide an order number
 * depending on the record type.
 */
package com.renvodor.exp.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.IODetailListInfoContent

class IEAdapter(data: MutableList<IODetailListInfoContent>)
    : BaseMultiItemQuickAdapter<IODetailListInfoContent, BaseViewHolder>(data) {


    /**
     * Item type 0 maps to the income layout and 1 to the expense layout; convert fills both
     * through the same input_* ids.
     */
    init {
        addItemType(0, R.layout.item_input)
        addItemType(1, R.layout.item_output)
    }

    override fun convert(helper: BaseViewHolder, item: IODetailListInfoContent?) {
        helper.setText(R.id.input_title, item?.typeDescription)
        helper.setText(R.id.input_date,item?.createDate)
        // Only type 1 rows get a minus sign and every other row gets a plus, so a price of 12.5
        // shows as -12.5 on an expense row and +12.5 on an income row.
        helper.setText(R.id.input_price,(if (helper.itemViewType == 1) "-" else "+") + item?.price.toString())
        if(helper.itemViewType == 0){
            // order-related income types show the order number
            when(item?.type){
                // Here setGone(id, true) means visible, so only these four types display the code;
                // the else branch collapses it so a recycled row does not keep an old number.
                0,2,3,7 -> {
                    helper.setText(R.id.input_code,item?.orderNo)
                    helper.setGone(R.id.input_code,true)
                }
                else -> {
                    helper.setGone(R.id.input_code,false)
                }
            }
        }
    }

}
