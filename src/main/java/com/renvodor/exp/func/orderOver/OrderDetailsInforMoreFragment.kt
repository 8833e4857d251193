/*
 * Fills an order-detail screen from an ErrorOrder and wires the buttons for appealing or
 * withdrawing an appeal against a timing record (an Aging). setData stores the order in
 * mOrderCourier and then refreshOrder writes it into the views. The click handlers set up in
 * initViewListener read that same stored order later, or the Aging that refreshOrder leaves in the
 * withdraw button's tag. The withdraw action goes to ErrorOrderPresenter, which is built with this
 * fragment as its view.
 */
package com.renvodor.exp.func.orderOver

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.data.info.Aging
import com.renvodor.exp.data.info.ErrorOrder
import com.renvodor.exp.func.appeal.AppealActivity
import com.renvodor.exp.mvp.contract.ErrorOrderContract
import com.renvodor.exp.mvp.presenter.ErrorOrderPresenter
import com.renvodor.exp.ui.dialog.OrderTransferTipsTitleDialog
import com.renvodor.exp.ui.dialog.TimeOutAppealDialog
import com.renvodor.model.base.data.OrderState
import com.renvodor.model.base.data.Step
import com.renvodor.model.base.utils.EPTimeUtils

class OrderDetailsInforMoreFragment: BaseFragment(),ErrorOrderContract.View {


    override fun getLayoutId(): Int = R.layout.fragment_order_details_info

    override fun initView() {
    }

    override fun initViewListener(){
        // Builds a TimeOutAppealDialog from the host activity, the value 1 and the first type-1
        // aging; it is skipped when the fragment has no activity.
        find<TextView>(R.id.order_infor_order_arrivals_time_show).setOnClickListener {
            activity?.let {
                // Takes the first aging whose type is 1. It is null when no order has been set
                // yet, the order has no agings, or none of them has type 1.
                val aging = if (mOrderCourier!=null && mOrderCourier?.agings!=null)mOrderCourier!!.agings!!.filter { it.type == 1 }.getOrNull(0) else null
                TimeOutAppealDialog(it,1,aging)
            }
        }
        find<TextView>(R.id.order_infor_order_arrivals_time_clean).setOnClickListener {
            // Relies on refreshOrder having stored an Aging in this view's tag. With several
            // agings, the tag holds the last one processed.
            val aging  = it.tag as Aging
            // The dialog's withdraw button asks the presenter to withdraw the appeal, using the id
            // of the tagged aging.
            OrderTransferTipsTitleDialog(null,"撤销后本单将不可再发起申诉","是否撤销申诉","继续申诉","撤销申诉",1,null).setCleanBtn(View.OnClickListener{
                presenter.cleanAging(aging.id)
            })
        }
        find<TextView>(R.id.order_infor_order_arrivals_time_appeal).setOnClickListener {
            val intent = Intent(context,AppealActivity::class.java)
            // Uses the same first-type-1 lookup as the show button. The extra is put even when the
            // lookup gives null.
            val aging = if (mOrderCourier!=null && mOrderCourier?.agings!=null)mOrderCourier!!.agings!!.filter { it.type == 1 }.getOrNull(0) else null
            intent.putExtra("aging",aging)
            startActivity(intent)
        }
    }


    override fun lazyLoad() {
    }

    /**
     * Null until setData is called. Both the rendering and the click handlers read the order from
     * here.
     */
    var mOrderCourier: ErrorOrder? = null

    /**
     * Built when the fragment is created, with this fragment as the contract view.
     */
    val presenter: ErrorOrderPresenter = ErrorOrderPresenter(this)


    /**
     * Stores the order before rendering, so the click handlers later act on the same order that is
     * on screen.
     */
    fun setData(orderCourierInfoContent: ErrorOrder) {
        mOrderCourier = orderCourierInfoContent
        refreshOrder()
    }

    private fun refreshOrder() {
        mOrderCourier?.orderInfo?.run {
            find<TextView>(R.id.order_infor_id).text = orderNo.toString()
            find<TextView>(R.id.order_infor_pay_type).text = cyclingWayDescription?:""
            find<TextView>(R.id.order_infor_type).text = goodsTypePriceDescription
            // An empty or missing appointDate shows a fixed label. Otherwise the date goes through
            // EPTimeUtils.FormatDistanceNow.
            find<TextView>(R.id.order_infor_send_time).text = if (appointDate.isNullOrEmpty()) "立即送达" else EPTimeUtils.FormatDistanceNow(appointDate)
            find<TextView>(R.id.order_infor_send_courier_info).text = courierName
            // The price is always broadcastPrice unless onTheWay is 1. Then allPrice is used,
            // falling back to broadcastPrice: onTheWay 1, allPrice null and broadcastPrice 12
            // gives "¥12".
            if (onTheWay != 1){
                find<TextView>(R.id.order_infor_price).text = "¥$broadcastPrice"
            }else{
                find<TextView>(R.id.order_infor_price).text = "¥${allPrice ?: broadcastPrice}"
            }
        }

        // Each step is matched by equality with a Step built from an OrderState. Steps that match
        // none of these are ignored. A match makes the row holding that time visible and writes
        // the step's createDate into it. Rows are only ever made visible here, never hidden, so a
        // row shown by an earlier setData stays shown.
        mOrderCourier?.steps?.forEach {
            when(it.step){
                Step(OrderState.UNRECEIPT)->{
                    find<TextView>(R.id.order_infor_order_grab_time).parent.run {
                        this as ViewGroup
                        visibility = View.VISIBLE
                    }
                    find<TextView>(R.id.order_infor_order_grab_time).text = it.createDate
                }
                Step(OrderState.PICKUP)->{
                    find<TextView>(R.id.order_infor_order_pickup_time).parent.run {
                        this as ViewGroup
                        visibility = View.VISIBLE
                    }
                    find<TextView>(R.id.order_infor_order_pickup_time).text = it.createDate
                }
                Step(OrderState.DELIVERY)->{
                    find<TextView>(R.id.order_infor_order_picture_time).parent.run {
                        this as ViewGroup
                        visibility = View.VISIBLE
                    }
                    find<TextView>(R.id.order_infor_order_picture_time).text = it.createDate
                }
                Step(OrderState.SIGNING)->{
                    find<TextView>(R.id.order_infor_order_sign_time).parent.run {
                        this as ViewGroup
                        visibility = View.VISIBLE
                    }
                    find<TextView>(R.id.order_infor_order_sign_time).text = it.createDate
                }
                Step(OrderState.ARRIVALS)->{
                    find<TextView>(R.id.order_infor_order_arrivals_time).parent.run {
                        this as ViewGroup
                        visibility = View.VISIBLE
                    }
                    find<TextView>(R.id.order_infor_order_arrivals_time).text = it.createDate
                }
                Step(OrderState.TO_SHOP)->{
                    find<TextView>(R.id.order_infor_order_shop_time).parent.run {
                        this as ViewGroup
                        visibility = View.VISIBLE
                    }
                    find<TextView>(R.id.order_infor_order_shop_time).text = it.createDate
                }
            }
        }
        // agings are shown unless the exception state is 2
        if (mOrderCourier?.orderInfo?.exceptionState != 2){
            // Every aging writes into the same set of views, so when there are several, the last
            // one decides what is shown. Types other than 0 and 1 change nothing.
            mOrderCourier?.agings?.forEach {
                when(it.type){
                    // Type 0 swaps the plain arrival row for the arrivals_time_ row and hides the
                    // timeout label. It also writes the aging's createDate into the shop-time
                    // view, replacing any TO_SHOP step time set above. Unlike type 1, it does not
                    // first make the three buttons visible, so they keep their current state
                    // before the hiding below.
                    0 ->{
                        find<TextView>(R.id.order_infor_order_arrivals_time).parent.run {
                            this as ViewGroup
                            visibility = View.GONE
                        }
                        find<TextView>(R.id.order_infor_order_arrivals_time_).parent.run {
                            this as ViewGroup
                            visibility = View.VISIBLE
                        }
                        find<TextView>(R.id.order_infor_order_shop_time).text = it.createDate
                        find<TextView>(R.id.order_infor_order_arrivals_time_).text = it.createDate
                        find<TextView>(R.id.order_infor_order_arrivals_timeout).visibility = View.GONE
                        // treatedState 0 hides show and withdraw, 1 or 2 hides appeal, and 3 or 4
                        // hides appeal and withdraw. Any other value hides nothing.
                        when(it.treatedState){
                            0->{
                                find<TextView>(R.id.order_infor_order_arrivals_time_show).visibility = View.GONE
                                find<TextView>(R.id.order_infor_order_arrivals_time_clean).visibility = View.GONE
                            }
                            1->{
                                find<TextView>(R.id.order_infor_order_arrivals_time_appeal).visibility = View.GONE
                            }
                            2 ->{
                                find<TextView>(R.id.order_infor_order_arrivals_time_appeal).visibility = View.GONE
                            }
                            3,4->{
                                find<TextView>(R.id.order_infor_order_arrivals_time_appeal).visibility = View.GONE
                                find<TextView>(R.id.order_infor_order_arrivals_time_clean).visibility = View.GONE
                            }
                        }
                        // This is the aging the withdraw button's click handler reads back.
                        find<TextView>(R.id.order_infor_order_arrivals_time_clean).tag = it
                    }
                    // Type 1 does the same row swap as type 0 but fills the timeout label with
                    // beyondTimeStr instead of hiding it.
                    1->{
                        find<TextView>(R.id.order_infor_order_arrivals_time).parent.run {
                            this as ViewGroup
                            visibility = View.GONE
                        }
                        find<TextView>(R.id.order_infor_order_arrivals_time_).parent.run {
                            this as ViewGroup
                            visibility = View.VISIBLE
                        }
                        find<TextView>(R.id.order_infor_order_arrivals_timeout).text = it.beyondTimeStr
                        find<TextView>(R.id.order_infor_order_arrivals_time_).text = it.createDate
                        // All three buttons are made visible first, so the treatedState branch
                        // below starts from a known state. For example, treatedState 3 leaves only
                        // the show button, and treatedState 0 leaves only appeal.
                        find<TextView>(R.id.order_infor_order_arrivals_time_show).visibility = View.VISIBLE
                        find<TextView>(R.id.order_infor_order_arrivals_time_clean).visibility = View.VISIBLE
                        find<TextView>(R.id.order_infor_order_arrivals_time_appeal).visibility = View.VISIBLE
                        when(it.treatedState){
                            0->{
                                find<TextView>(R.id.order_infor_order_arrivals_time_show).visibility = View.GONE
                                find<TextView>(R.id.order_infor_order_arrivals_time_clean).visibility = View.GONE
                            }
                            1->{
                                find<TextView>(R.id.order_infor_order_arrivals_time_appeal).visibility = View.GONE
                            }
                            2 ->{
                                find<TextView>(R.id.order_infor_order_arrivals_time_appeal).visibility = View.GONE
                            }
                            3,4->{
                                find<TextView>(R.id.order_infor_order_arrivals_time_appeal).visibility = View.GONE
                                find<TextView>(R.id.order_infor_order_arrivals_time_clean).visibility = View.GONE
                            }
                        }
                        // As with type 0, this tag feeds the withdraw handler's lookup of the
                        // aging id.
                        find<TextView>(R.id.order_infor_order_arrivals_time_clean).tag = it
                    }
                }
            }
        }




    }
}
