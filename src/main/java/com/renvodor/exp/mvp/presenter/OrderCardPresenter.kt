/*
 * Drives a pop-up order card. initView binds the root view once, clears its fields, wires the
 * buttons and hides the card; show then fills it from an Order and makes it visible; dismiss hides
 * it again. The card switches between a detail pane and a map pane, and the map pane hosts one
 * reused BDMapFragment that gets its route through a Bundle. mOrderData and showActivity are
 * shared by the click handlers, so the catch and map buttons act on whatever show last stored.
 * initView must run before show, because show and setData only work through mView.
 */
package com.renvodor.exp.mvp.presenter

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.renvodor.exp.Constants
import com.renvodor.exp.MyApplication
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.extensions.formatDistance
import com.renvodor.exp.mvp.contract.OrderCardContract
import com.renvodor.exp.service.LoopServiceReceiver
import com.renvodor.exp.ui.activity.OrderSettingActivity
import com.renvodor.exp.ui.fragment.BDMapFragment
import com.renvodor.exp.utils.Preference
import com.renvodor.model.base.data.EPLocation
import com.renvodor.model.map.MapDistanceUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * 订单卡片
 */

class OrderCardPresenter :  OrderCardContract.Presenter {



    /**
     * Receives the order number when the catch button is tapped; the card dismisses itself right
     * after calling it.
     */
    interface OnOrderCatchListener{
        fun onOrderCatchListener(orderNo: String)
    }


    /**
     * Root of the card, set by initView; while it is null, show and setData change nothing on
     * screen.
     */
    var mView:View?=null
    /**
     * Last non-null order passed to show; dismiss does not clear it.
     */
    private var mOrderData:Order?=null
    /**
     * A single fragment instance for the presenter's lifetime: it is added on the first map tap,
     * removed by dismiss and can be added again later.
     */
    private val bdMapFragment: BDMapFragment =
            BDMapFragment()
    /**
     * Set by show and cleared by dismiss; it supplies the fragment manager for the map and the
     * context for the stop-speak broadcast.
     */
    var showActivity : BaseActivity?=null
    //语音开关
    private var voiceBroadcast: Int  by Preference("voiceBroadcastSize",9)
    var orderCatchListener: OnOrderCatchListener? = null

    /**
     * initListener ends by calling showView, so the enable countdown already starts here, even
     * though the card is hidden afterwards.
     */
    override fun initView(rootView: View) {
        mView = rootView
        setDefView(rootView)
        initListener(rootView)
        mView?.visibility = View.GONE
    }

    /**
     * Resets the text fields and leaves only the label prefix in the remark field, so stale text
     * is not shown before the first order arrives.
     */
    private fun  setDefView(view: View) {
        view.findViewById<TextView>(R.id.order_card_price).text=""
        view.findViewById<TextView>(R.id.order_card_post_distance).text=""
        view.findViewById<TextView>(R.id.order_card_post_address).text=""
        view.findViewById<TextView>(R.id.order_card_post_address_detail).text=""
        view.findViewById<TextView>(R.id.order_card_type).text=""
        view.findViewById<TextView>(R.id.order_card_time_type).text=""
        view.findViewById<TextView>(R.id.order_card_time).text=""
        view.findViewById<TextView>(R.id.order_card_receive_address).text=""
        view.findViewById<TextView>(R.id.order_card_receive_address_detail).text=""
        view.findViewById<TextView>(R.id.order_card_receive_distance).text=""
        view.findViewById<TextView>(R.id.order_card_tag1).text=""
        view.findViewById<TextView>(R.id.order_card_tag2).text=""
        view.findViewById<TextView>(R.id.order_card_remark).text="备注："
        view.findViewById<TextView>(R.id.order_card_detail_btn).setTextColor(MyApplication.context.resources.getColor(R.color.pre_orange))

    }

    /**
     * 设置点击监听
     */
    private fun initListener(rootView: View) {
        // Map tab: highlights itself, swaps the detail pane for the map pane, then pushes the
        // current route to the fragment.
        var order_card_map_btn=rootView.findViewById<TextView>(R.id.order_card_map_btn)
        order_card_map_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                rootView.findViewById<TextView>(R.id.order_card_map_btn).setTextColor(MyApplication.context.resources.getColor(R.color.pre_orange))
                rootView.findViewById<TextView>(R.id.order_card_detail_btn).setTextColor(MyApplication.context.resources.getColor(R.color.mid_dark))
                rootView.findViewById<FrameLayout>(R.id.order_card_map).visibility=View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.order_card_content).visibility=View.GONE
                // The sender is passed as the start point and the recipient as the end, with
                // traffic as the draw type; with no order stored, the map pane opens without a new
                // route.
                mOrderData?.let {
                    var bundle = Bundle()
                    bundle.putString("type", "drawLocation")
                    bundle.putDouble("startLat",it.senderLatitude)
                    bundle.putDouble("startLng", it.senderLongitude)
                    bundle.putDouble("endLat",it.recipientLatitude)
                    bundle.putDouble("endLng", it.recipientLongitude)
                    bundle.putInt("drawType", it.traffic)
                    bdMapFragment.onChanged(bundle)
                }
                // The fragment is added only once, into the order_card_map container; if show has
                // not run yet, showActivity is null and nothing is added.
                if (!bdMapFragment.isAdded) {
                    showActivity?.let {
                        it.supportFragmentManager?.beginTransaction()?.add(R.id.order_card_map,bdMapFragment)?.commit()
                    }
                }
            }

        })

        // Detail tab: the reverse of the map tab, showing the content pane again.
        var order_card_detail_btn=rootView.findViewById<TextView>(R.id.order_card_detail_btn)
        order_card_detail_btn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                rootView.findViewById<TextView>(R.id.order_card_map_btn).setTextColor(MyApplication.context.resources.getColor(R.color.mid_dark))
                rootView.findViewById<TextView>(R.id.order_card_detail_btn).setTextColor(MyApplication.context.resources.getColor(R.color.pre_orange))
                rootView.findViewById<FrameLayout>(R.id.order_card_map).visibility=View.GONE
                rootView.findViewById<LinearLayout>(R.id.order_card_content).visibility=View.VISIBLE

            }

        })

        // Acts only when an order is stored: it reports that order's number, then hides the card.
        var order_card_catch=rootView.findViewById<TextView>(R.id.order_card_catch)
        order_card_catch.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                mOrderData?.let {
                    orderCatchListener?.onOrderCatchListener(it.orderNo)
                    dismiss()
                }
            }
        })

        var order_card_close=rootView.findViewById<ImageView>(R.id.order_card_close)
        order_card_close?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                dismiss()
            }

        })

        // Opens the order settings screen; showView chooses this label's text.
        var order_card_close_voice=rootView.findViewById<TextView>(R.id.order_card_close_voice)
        order_card_close_voice?.setOnClickListener {
            val context = it.context
            ActivityUtils.startActivity(Intent(context, OrderSettingActivity::class.java))
        }

        //显示内容
        showView(rootView)

    }

    private fun showView(view: View) {

        // A stored value of 0 shows the open-voice label; any other value, including the default
        // 9, shows the close-voice label.
        if (voiceBroadcast==0) {
            view.findViewById<TextView>(R.id.order_card_close_voice)?.apply {
                setText(R.string.open_voice)
            }
        }else {
            view.findViewById<TextView>(R.id.order_card_close_voice)?.apply {
                setText(R.string.close_voice)
            }
        }
        var order_card_catch=view.findViewById<TextView>(R.id.order_card_catch)
        // This must come after setOnClickListener in initListener, because setting a listener
        // makes the view clickable again.
        order_card_catch.isClickable = false


        // The arguments are start 0, a count, an initial delay of 0 and a 1 s period. With
        // ISPRIORITYROB the count is 0, so no tick fires and only onComplete runs, straight away.
        // Otherwise six ticks fire at 0 to 5 s, and the first one arrives without delay.
        Observable.intervalRange(0, if (Constants.ISPRIORITYROB) 0 else 6, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Ticks are dropped when the given view has no catch button.
                    view.findViewById<TextView>(R.id.order_card_catch)!=null
                }
                .subscribe(
                        {
                            // Every tick runs the same enabling block: the catch button becomes
                            // clickable, shows the catch label, and the close icon appears.
                            view.findViewById<TextView>(R.id.order_card_catch)?.isClickable = true
                            view.findViewById<TextView>(R.id.order_card_catch)?.setText(R.string.catch_order)
                            view.findViewById<ImageView>(R.id.order_card_close)?.visibility = View.VISIBLE
                        },
                        {

                        },
                        {
                            // onComplete repeats the enabling block; when the count is 0 no tick
                            // runs, so this is the only path that enables the button.
                            view.findViewById<TextView>(R.id.order_card_catch)?.isClickable = true
                            view.findViewById<TextView>(R.id.order_card_catch)?.setText(R.string.catch_order)
                            view.findViewById<ImageView>(R.id.order_card_close)?.visibility = View.VISIBLE
                        }
                )
        // Each time the card is shown, it returns to the detail tab.
        view.findViewById<TextView>(R.id.order_card_map_btn).setTextColor(MyApplication.context.resources.getColor(R.color.mid_dark))
        view.findViewById<TextView>(R.id.order_card_detail_btn).setTextColor(MyApplication.context.resources.getColor(R.color.pre_orange))
        view.findViewById<FrameLayout>(R.id.order_card_map).visibility=View.GONE
        view.findViewById<LinearLayout>(R.id.order_card_content).visibility=View.VISIBLE

    }

    /**
     * A null order leaves the card as it is but still stores the activity. showView runs before
     * setData, so the tab and button state reset before the fields are filled.
     */
    override fun show(activity: BaseActivity, orderData: Order?) {
        orderData?.apply {
            mView?.visibility=View.VISIBLE
            mView?.let {
                showView(it)
            }
            mOrderData=orderData
            setData(mOrderData)
        }

        showActivity = activity


    }

    /**
     * The fragment is removed through its own activity, and commitAllowingStateLoss lets the
     * removal go through even after state is saved. Because showActivity is cleared here, a second
     * dismiss sends no stop-speak.
     */
    override fun dismiss() {
        mView?.visibility=View.GONE
        if (bdMapFragment.isAdded) {
            bdMapFragment.activity?.supportFragmentManager?.beginTransaction()?.remove(bdMapFragment)?.commitAllowingStateLoss()
        }
        showActivity?.let {
            LoopServiceReceiver.sendStopSpeak(it)
        }
        showActivity=null
    }

    /**
     * 渲染数据
     */
    private fun setData(data: Order?) {
        data?.apply {
            mView?.apply {
                // Price rule: when onTheWay is 1, allPrice is used, falling back to broadcastPrice
                // if it is null; otherwise broadcastPrice is used. For example, onTheWay 1,
                // allPrice null and broadcastPrice 12 gives "¥12".
                findViewById<TextView>(R.id.order_card_price).text = "¥${if (onTheWay==1)allPrice?:broadcastPrice else broadcastPrice}"

                // The pickup distance is computed live from the sender to
                // Constants.USER_LAT/USER_LON, while the delivery distance below comes from the
                // order's own distance field.
                var distance = MapDistanceUtil().getDistance( EPLocation(senderLatitude,senderLongitude), EPLocation(Constants.USER_LAT,Constants.USER_LON))
                findViewById<TextView>(R.id.order_card_post_distance).text = distance.formatDistance()
                findViewById<TextView>(R.id.order_card_receive_distance).text = (data.distance).formatDistance()

                // A null street number is appended as empty text, so the address never contains
                // "null".
                findViewById<TextView>(R.id.order_card_post_address).text = "$detailSenderAddress${senderStreetNumber?:""}"
                findViewById<TextView>(R.id.order_card_post_address_detail).text = navSenderAddress

                // The same rule is applied again below, so the later assignment is the one shown.
                findViewById<TextView>(R.id.order_card_time).text = if (appointDate.isNullOrEmpty()) "立即送达" else appointDate

                findViewById<TextView>(R.id.order_card_receive_address).text = "$detailRecipientAddress${recipientStreetNumber?:""}"
                findViewById<TextView>(R.id.order_card_receive_address_detail).text = navRecipientAddress


                // An empty tag is hidden; each order shows its own, since the card is reused.
                findViewById<TextView>(R.id.order_card_tag1).apply { visibility = View.VISIBLE; text = if (TextUtils.isEmpty(goodsTypeDescription)) { visibility = View.GONE;"" } else goodsTypeDescription }
                findViewById<TextView>(R.id.order_card_tag2).apply { visibility = View.VISIBLE; text = if (TextUtils.isEmpty(goodsPriceDescription)) { visibility = View.GONE;"" } else goodsPriceDescription }
                findViewById<TextView>(R.id.order_card_tag3).apply { visibility = View.VISIBLE; text = if (TextUtils.isEmpty(cyclingWayDescription)) { visibility = View.GONE;"" } else cyclingWayDescription }
                // This checks only for null, so an empty appointDate gets the reservation
                // background while the labels below treat it as immediate.
                findViewById<RelativeLayout>(R.id.order_card_header).setBackgroundResource(if (appointDate==null) R.mipmap.popup_bg else R.mipmap.popup_bg_reservation)
                // The remark is shown only when isOurOrder is true; an empty remark shows the
                // prefix followed by "无".
                findViewById<TextView>(R.id.order_card_remark).apply { visibility = View.VISIBLE; text = if (isOurOrder) { if (TextUtils.isEmpty(remarks)) "备注：无" else "备注："+remarks }else {visibility = View.GONE;""} }

                // onTheWay 1 overrides style. Otherwise style values 0, 1 and 2 each map to their
                // own label, and any other value gets the fallback label.
                findViewById<TextView>(R.id.order_card_type).text=if (onTheWay==1)"顺路单" else { when(style) {0->"送";1->"取";2->"买";else->"未" }}
                // An empty or null appointDate marks the order as real-time; anything else marks
                // it as a reservation.
                findViewById<TextView>(R.id.order_card_time_type).text=if(appointDate.isNullOrEmpty())"实时单" else "预约单"
                findViewById<TextView>(R.id.order_card_time).text= if (appointDate.isNullOrEmpty())"立即送达" else data.appointDate

            }
        }

    }

}
