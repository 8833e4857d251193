/*
 * Shows the detail screen for one order, identified by an "orderId" intent extra that initData
 * stores. Each OrderDetailEvent posted on RxBus runs start(), which asks the presenter for the
 * order while an id is set. The presenter's result arrives in onGetOriginOrderDetailComplete,
 * which fills the time, distance, price and sender/recipient views and passes the same ErrorOrder
 * to the embedded info fragment. The phone rows keep the bare mobile number in their view tag,
 * which the click listeners read to dial. The RxBus subscription is dropped in onDestroy.
 */
package com.renvodor.exp.func.orderOver

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.callMobile
import com.renvodor.exp.data.event.OrderDetailEvent
import com.renvodor.exp.data.info.ErrorOrder
import com.renvodor.exp.extensions.formatDistance
import com.renvodor.exp.mvp.contract.OrderDetailUnSignContract
import com.renvodor.exp.mvp.presenter.OrderDetailUnSignPresenter
import com.renvodor.exp.rx.RxBus

class  OrderDetailsUnSignActivity : BaseActivity() ,OrderDetailUnSignContract.View{


    fun getInforFragment(): OrderDetailsInforMoreFragment {
        return inforFragment
    }


   fun getPresenter(): OrderDetailUnSignPresenter {
        return presenter
    }


   override fun onGetOriginOrderDetailComplete(data: ErrorOrder) {
        val orderDetail=data.orderInfo
        orderDetail.apply {
            // Elvis binds tighter than the comparison, so a null date counts as length 0. Time,
            // distance, visibility and price are only filled when the date has at least 17
            // characters. For text shaped like "yyyy-MM-dd HH:mm:ss", substring(11, 16) yields
            // "HH:mm".
            if (this.updateDate?.length ?: 0 > 16) {

                findViewById<TextView>(
                    R.id.order_over_time
                ).apply {
                    this.text = orderDetail.updateDate?.substring(11, 16)
                }

                // Removing every "k" and "m" leaves the numeric part. If formatDistance gave
                // "3.2km", this keeps "3.2", and removing "3.2" below leaves "km" as the unit.
                val distanceNumber = formatDistance(this.distance).replace("k", "").replace("m", "")
                findViewById<TextView>(
                    R.id.order_over_distance
                ).apply {
                    this.text = distanceNumber
                }
               // the unit is whatever remains once the number is removed
               formatDistance(this.distance).replace(
                    distanceNumber, ""
                ).apply {
                    findViewById<TextView>(
                        R.id.order_over_distance_unit
                    ).text = this
                }

                // The time row's parent container is shown only when exceptionState is exactly 1
                // and hidden otherwise.
                if (this.exceptionState == 1) {
                    (findViewById<TextView>(R.id.order_over_time).parent as ViewGroup).visibility =
                        View.VISIBLE
                } else {
                    (findViewById<TextView>(R.id.order_over_time).parent as ViewGroup).visibility =
                        View.GONE
                }
                findViewById<TextView>(R.id.order_over_distance_money).apply {
                    // When onTheWay is 1, allPrice is shown as a Double, falling back to
                    // broadcastPrice if allPrice is null. Any other onTheWay value shows
                    // broadcastPrice.
                    this.text = "¥" + if (orderDetail.onTheWay != 1) {
                        orderDetail.broadcastPrice
                    } else {
                        orderDetail.allPrice?.toDouble() ?: orderDetail.broadcastPrice
                    }
                }

            }
                // Unlike the block above, the addresses, names, phones and remark are filled even
                // when updateDate is short or null.
                orderDetail.let {
                    findViewById<TextView>(R.id.process_detail_poster_name).text =
                        it.senderName
                    findViewById<TextView>(R.id.process_detail_receiver_name).text =
                        it.recipientName
                    // A null street number is appended as nothing rather than the text "null".
                    findViewById<TextView>(R.id.process_detail_poster_address).text =
                        it.detailSenderAddress + (it.senderStreetNumber ?: "")
                    findViewById<TextView>(R.id.process_detail_poster_address_nav).text =
                        it.navSenderAddress
                    // The tag holds the bare mobile number that the click listener dials. Until
                    // this runs the tag is null and tapping the row does nothing.
                    findViewById<LinearLayout>(R.id.process_detail_poster_tel).tag =
                        it.senderMobile
                    // A non-empty extension is shown after an underscore, for example
                    // "mobile_ext". It is left out of the dialed number.
                    findViewById<TextView>(R.id.process_detail_poster_phone).text =
                        it.senderMobile + if (TextUtils.isEmpty(it.senderExt)) "" else "_${it.senderExt}"
                    findViewById<TextView>(R.id.process_detail_receiver_address).text =
                        it.detailRecipientAddress + (it.recipientStreetNumber ?: "")
                    findViewById<LinearLayout>(R.id.process_detail_receiver_tel).tag =
                        it.recipientMobile
                    findViewById<TextView>(R.id.process_detail_receiver_phone).text =
                        it.recipientMobile + if (TextUtils.isEmpty(it.recipientExt)) "" else "_${it.recipientExt}"
                    findViewById<TextView>(R.id.process_detail_receiver_address_nav).text =
                        it.navRecipientAddress
                    findViewById<TextView>(R.id.process_detail_remark).text =
                        if (TextUtils.isEmpty(it.remarks)) "备注：无" else "备注：" + it.remarks

                }
        }
        // Kept in a public field so other code can read the last loaded order.
        mOrderDetail=data
        inforFragment.setData(data)
    }

    fun getOrderId(): String? {
        return orderId
    }

    fun setOrderId(orderId:String?){
        this.orderId =orderId
    }

    /**
     * Built at construction with this activity as its view, so callbacks such as
     * onGetOriginOrderDetailComplete come back here.
     */
    private val presenter = OrderDetailUnSignPresenter(this)

    companion object {
        // Puts the id under "orderId", the same key initData reads.
        fun startActivity(act: Activity, orderId: String) {
            Intent(act, OrderDetailsUnSignActivity::class.java).apply {
                this.putExtra("orderId", orderId)
            }.run {
                act.startActivity(this)
            }
        }
    }

    private var orderId: String? = null
    override fun initData() {
        orderId = intent.getStringExtra("orderId")
    }
    override fun layoutId(): Int {
        return R.layout.activity_order_over_detail
    }


    override fun initView() {
        // Registering under this activity lets RxBus.unRegister(this) in onDestroy release the
        // subscription.
        RxBus.add(
            this, RxBus.register(OrderDetailEvent::class.java)
                .subscribe{
                    start()
                }
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unRegister(this)
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.title_back_btn).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.process_detail_poster_tel).setOnClickListener {
            it.tag?.let { callMobile(it as String) }
        }
        findViewById<LinearLayout>(R.id.process_detail_receiver_tel).setOnClickListener {
            it.tag?.let { callMobile(it as String) }
        }

        // Places the single fragment instance into the detail_info container.
        // onGetOriginOrderDetailComplete and getInforFragment use this same instance.
        supportFragmentManager.beginTransaction().apply {
            this.add(R.id.detail_info,inforFragment)
        }.commit()

    }

    private val inforFragment = OrderDetailsInforMoreFragment()
    var mOrderDetail: ErrorOrder? = null


    override  fun start() {
        // Without an id, for example when the extra was missing, no request is made and the views
        // keep their layout defaults.
        orderId?.let {
            presenter.orderDetail(it)
        }
    }



}
