/*
 * Binds one bill row. A non-zero showType is shown as an expense, with a minus sign, a different
 * colour and no count; type 0 gets a plus sign and its order count. The price is formatted to two
 * decimals, so 3.5 becomes "3.50".
 */
package com.renvodor.exp.func.bill

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.ShowIncome
import java.math.BigDecimal
import java.util.ArrayList

class BillAdapter : BaseQuickAdapter<ShowIncome,BaseViewHolder>(R.layout.item_bill_day, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: ShowIncome) {
        helper.setText(R.id.item_bill_title, item.dateDesc)
        // BigDecimal(double) keeps the double's exact binary value, so half-down rounding applies
        // to that value, not to the printed decimal.
        helper.setText(R.id.item_bill_money, (if (item.showType != 0) "-" else "+") + BigDecimal(item.price).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString())
        helper.setText(R.id.item_bill_single, if (item.showType != 0) "" else "${item.num}单")

        helper.setTextColor(R.id.item_bill_money, if (item.showType != 0) 0xff09bb07.toInt() else 0xfff23535.toInt())
    }
}
