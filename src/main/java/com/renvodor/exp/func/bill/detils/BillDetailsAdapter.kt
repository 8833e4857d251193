/*
 * Binds each income or expense record to one row of the bill list. The activity sets the type once
 * through setType, and it only decides whether amounts get a minus or a plus sign. The rest of
 * each row comes from the record itself.
 */
package com.renvodor.exp.func.bill.detils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.IncomeDetails

class BillDetailsAdapter :BaseQuickAdapter<IncomeDetails,BaseViewHolder>(R.layout.item_bill_day_detils,ArrayList()) {

    var mType = 0

    /**
     * For a 19-character value in the form yyyy-MM-dd HH:mm:ss, substring(11) skips the date and
     * the space and leaves HH:mm:ss.
     */
    override fun convert(helper: BaseViewHolder, item: IncomeDetails) {
        helper.setText(R.id.bill_day_detils_name,item.showName())
        helper.setText(R.id.bill_day_detils_order,item.orderNo)
        helper.setText(R.id.bill_day_detils_money,(if (mType!=0) "-" else "+")+item.price)
        // a full 19-character date-time is shortened to its time part
        helper.setText(R.id.bill_day_detils_time,
                if (item.createDate.length!=19) item.createDate else item.createDate.substring(11))
        // Records without a money state hide the order number and show no status tag; state 1
        // counts as credited and every other value as not credited.
        if (item.moneyState==null)
        {
            helper.setGone(R.id.bill_day_detils_order,true)
            helper.setText(R.id.bill_day_detils_name_tag,"")
        }else
        {
            helper.setGone(R.id.bill_day_detils_order,false)
            when(item.moneyState)
            {
                1->helper.setText(R.id.bill_day_detils_name_tag,"已到账")
                else->helper.setText(R.id.bill_day_detils_name_tag,"未到账")
            }
        }
    }

    /**
     * Null falls back to 0, the income case with a plus sign.
     */
    fun setType(type : Int?)
    {
        mType=type?:0
    }
}
