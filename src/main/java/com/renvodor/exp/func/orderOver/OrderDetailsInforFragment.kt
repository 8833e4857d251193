/*
 * Fills a fragment's views with one order's details: number, payment way, goods type, send time,
 * courier, the amount, any extra charges, and the times of certain steps. setData stores an order
 * and a list of step records, and redraws at once only when the view exists. initView redraws once
 * the view is built, so data can arrive before or after the view. refresh reads both stored fields
 * on every call and writes straight into TextViews found by id.
 */
package com.renvodor.exp.func.orderOver

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.StepTimeDate
import com.renvodor.model.base.data.OrderState
import com.renvodor.model.base.data.Step
import com.renvodor.model.base.utils.EPTimeUtils

/**
 * 订单内容
 */
class OrderDetailsInforFragment: BaseFragment() {
    var mOrderCourier:Order? = null
    var mStepdata:List<StepTimeDate>? = null
    /**
     * Returns at once with no order; a null step list only skips the step-time rows.
     */
    fun refresh(){
        if (mOrderCourier == null){
            return
        }
        requireView().findViewById<TextView>(R.id.order_infor_id).text=mOrderCourier?.orderNo
        requireView().findViewById<TextView>(R.id.order_infor_pay_type).text=mOrderCourier?.cyclingWayDescription?:""
        requireView().findViewById<TextView>(R.id.order_infor_type).text=mOrderCourier?.goodsTypeDescription.toString()
        // A null or empty appointDate shows a fixed text instead of a formatted time.
        requireView().findViewById<TextView>(R.id.order_infor_send_time).text=
            if(mOrderCourier?.appointDate.isNullOrEmpty()) "立即送达"
            else EPTimeUtils.FormatDistanceNow(mOrderCourier?.appointDate ?: "")
        requireView().findViewById<TextView>(R.id.order_infor_send_courier_info).text=mOrderCourier?.courierName
        //订单金额
        val accruedIncome = mOrderCourier?.accruedIncomePrice
        // The amount is shown only when it is non-empty and not the strings "0", "0.0" or "0.00";
        // "00" or "0.000" still count as non-zero.
        if (!accruedIncome.isNullOrEmpty() && accruedIncome.isNotEmpty() && "0" != accruedIncome && "0.0" != accruedIncome && "0.00" != accruedIncome) {
            requireView().findViewById<TextView>(R.id.order_infor_price).text = "¥" + accruedIncome
        } else {
            // Fallback when there is no income amount: with onTheWay equal to 1, allPrice is
            // parsed to a Double (for example "12.5" shows ¥12.5), falling back to broadcastPrice
            // when allPrice is null; otherwise broadcastPrice is used.
            requireView().findViewById<TextView>(R.id.order_infor_price).text = "¥" + if (mOrderCourier?.onTheWay == 1) {
                val allPrice = mOrderCourier?.allPrice
                allPrice?.toDouble() ?: mOrderCourier?.broadcastPrice
            }else{
                mOrderCourier?.broadcastPrice
            }
        }
        // Collects each non-zero extra charge, each followed by a space except the reward. For
        // example, insurance "2" and reward "1" give "(保险2 打赏¥1)".
        var priceStr = ""
        val insuranceExpensePrice = mOrderCourier?.insuranceExpensePrice
        if (!insuranceExpensePrice.isNullOrEmpty() && insuranceExpensePrice.isNotEmpty() && "0" != insuranceExpensePrice && "0.0" != insuranceExpensePrice && "0.00" != insuranceExpensePrice) {
            priceStr += "保险$insuranceExpensePrice "
        }
        val agingExpensePrice = mOrderCourier?.agingExpensePrice
        if (!agingExpensePrice.isNullOrEmpty() && agingExpensePrice.isNotEmpty() && "0" != agingExpensePrice && "0.0" != agingExpensePrice && "0.00" != agingExpensePrice) {
            priceStr += "时效扣款¥$agingExpensePrice "
        }
        val agingIncome = mOrderCourier?.agingIncomePrice
        if (!agingIncome.isNullOrEmpty() && agingIncome.isNotEmpty() && "0" != agingIncome && "0.0" != agingIncome && "0.00" != agingIncome) {
            priceStr = priceStr + "时效退款¥" + agingIncome + " "
        }
        val rewardPrice = mOrderCourier?.rewardPrice
        if (!rewardPrice.isNullOrEmpty() && rewardPrice.isNotEmpty() && "0" != rewardPrice && "0.0" != rewardPrice && "0.00" != rewardPrice) {
            priceStr = priceStr + "打赏¥" + rewardPrice + ""
        }
        // The extras line is hidden when no extra charge qualifies.
        if (priceStr.isNotEmpty()) {
            priceStr = "($priceStr)"
            requireView().findViewById<TextView>(R.id.tv_money).text=priceStr
            requireView().findViewById<TextView>(R.id.tv_money).visibility=View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_money).visibility=View.GONE
        }
        // Each matching step makes its row (the TextView's parent) visible and sets its time. A
        // later record of the same step overwrites an earlier one. Rows are never hidden again
        // here, and TO_SHOP and ARRIVALS change nothing.
        if (mStepdata!= null) {
            for (item in mStepdata!!) {
                val step = item.step
                if (step == Step(OrderState.UNRECEIPT)) {
                    requireView().findViewById<TextView>(R.id.order_infor_order_time).parent.let {
                        (it as ViewGroup).visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.order_infor_order_time).text=item.createDate
                }else if (step == Step(OrderState.RECEIPT)) {
                    requireView().findViewById<TextView>(R.id.order_infor_order_receipt_time).parent.let {
                        (it as ViewGroup).visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.order_infor_order_receipt_time).text=item.createDate
                } else if (step == Step(OrderState.TO_SHOP)) {
                } else if (step == Step(OrderState.ARRIVALS)) {
                } else if (step == Step(OrderState.SIGNING)) {

                    requireView().findViewById<TextView>(R.id.order_infor_order_sign_time).parent.let {
                        (it as ViewGroup).visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.order_infor_order_sign_time).text=item.createDate
                }
            }
        }
    }

    /**
     * The view check matters because refresh calls requireView, which throws when the fragment has
     * no view yet.
     */
    fun setData(orderCourierInfoContent: Order?, data: List<StepTimeDate>) {
        mOrderCourier = orderCourierInfoContent
        mStepdata=data
        if (view != null) refresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.order_detail_time_list

    }

    /**
     * Draws any data passed in through setData before the view existed.
     */
    override fun initView() {
        refresh()
    }

    override fun initViewListener() {

    }

    override fun lazyLoad() {

    }

}
