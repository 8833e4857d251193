/*
 * Shows one order's details and lets the courier grab it. start() passes the "orderId" extra to
 * the presenter. onGetOriginOrderDetailComplete then fills the views, stores orderNo and sends the
 * sender and recipient points to the embedded map fragment. RxBus subscriptions forward courier
 * locations to the map and close the screen on refresh events. They are registered against this
 * activity and dropped in onDestroy. The grab button only calls rushOrder when
 * Constants.SWITCH_WORK is true; otherwise a dialog offers to post OpenWorkEvent.
 */
package com.renvodor.exp.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.subutil.util.ClipboardUtils
import com.renvodor.exp.Constants
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.event.LoactionEvent
import com.renvodor.exp.data.event.OpenWorkEvent
import com.renvodor.exp.data.event.RefreshOrderEvent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.extensions.formatDistance
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.OriginOrderDetailContract
import com.renvodor.exp.mvp.presenter.OriginOrderDetailPresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.dialog.WorkOperatingDialog
import com.renvodor.exp.ui.fragment.BDMapFragment
import com.renvodor.model.base.data.EPLocation
import com.renvodor.model.map.MapDistanceUtil
import kotlinx.android.synthetic.main.activity_origin_order_detail.*

class OriginOrderDetailActivity : BaseActivity(), OriginOrderDetailContract.View {

    // Built with the activity and attached in initListener; every update reaches it through
    // onChanged as a Bundle whose "type" key selects the action.
    private val mBDMapFragment: BDMapFragment = BDMapFragment()
    // Stays null until the detail arrives, so a grab tap before then sends no request.
    var orderNo: String? = null
    private val presenter: OriginOrderDetailPresenter by lazy { OriginOrderDetailPresenter() }

    // Attaching in the initializer gives the presenter its view before any lifecycle callback
    // runs.
    init {
        presenter.attachView(this)

    }

    override fun layoutId(): Int {
        return R.layout.activity_origin_order_detail
    }

    override fun initData() {
        // A missing "showBtn" extra counts as true, so the grab button shows by default.
        origin_order_catch_btn.visibility = if (intent.getBooleanExtra("showBtn", true)) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }

    override fun initView() {
        // Each location event is passed on as a "courier" bundle carrying that event's lat and
        // lng.
        RxBus.add(this, RxBus.register(LoactionEvent::class.java).subscribe {
                val bundle = Bundle()
                bundle.putString("type", "courier")
                bundle.putDouble("lat", it.lat)
                bundle.putDouble("lng", it.lng)
                mBDMapFragment.onChanged(bundle)
        })

        // Any order refresh event closes this screen, whichever order it concerns.
        RxBus.add(this, RxBus.register(RefreshOrderEvent::class.java).subscribe {
                finish()
        })

    }

    override fun initListener() {
        origin_order_detail_back.setOnClickListener {
            finish()
        }
        content_order_copy.setOnClickListener {
            ClipboardUtils.copyText(content_order_order_no.text)
            "编号复制成功".showToast()
        }
        supportFragmentManager.beginTransaction().apply {
            add(R.id.map_frame, mBDMapFragment)
        }.commit()

        origin_order_catch.setOnClickListener {
            if (Constants.SWITCH_WORK) {
                // With no orderNo yet, let skips the call and the tap does nothing.
                orderNo?.let { presenter.rushOrder(it) }
            } else {
                WorkOperatingDialog(this@OriginOrderDetailActivity, R.layout.prompt_work_start)
                        .setNegative("取消") {

                        }
                        .setPositive("确认") {
                            // Confirming only posts OpenWorkEvent; the order is not grabbed until
                            // the button is tapped again once SWITCH_WORK is true.
                            RxBus.post(OpenWorkEvent())
                        }
                        .show()
            }
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun start() {
        // Without an "orderId" extra no request is made and the views keep their layout defaults.
        val orderId = intent.getStringExtra("orderId")
        if (orderId != null) {
            presenter.getOriginOrderDetail(orderId)
        }
    }

    override fun showError(msg: String) {
        msg.showToast()
    }

    @SuppressLint("SetTextI18n")
    override fun onGetOriginOrderDetailComplete(data: Order) {

        orderNo = data.orderNo

        // The sender distance is measured from the stored user position. The recipient distance
        // further down comes from the order's own distance field.
        val distance = MapDistanceUtil().getDistance(EPLocation(data.senderLatitude,data.senderLongitude),
            EPLocation(Constants.USER_LAT, Constants.USER_LON))

        header_post_distance.text = "${distance.formatDistance()}"
        header_post_address.text = "${data.detailSenderAddress}${data.senderStreetNumber ?: ""}"
        // An empty nav address hides its line and sets it blank.
        header_post_address_nav.text = if (TextUtils.isEmpty(data.navSenderAddress)) {
            header_post_address_nav.visibility = View.GONE
            ""
        } else {
            data.navSenderAddress
        }

        header_receive_distance.text = data.distance.formatDistance()
        header_receive_address.text = "${data.detailRecipientAddress}${data.recipientStreetNumber ?: ""}"
        header_receive_address_nav.text = if (TextUtils.isEmpty(data.navRecipientAddress)) {
            header_receive_address_nav.visibility = View.GONE
            ""
        } else {
            data.navRecipientAddress
        }

        header_remark.text = if (TextUtils.isEmpty(data.remarks)) "备注：无" else "备注：${data.remarks}"

        content_order_order_no.text = data.orderNo
        content_order_time.text = if (data.appointDate.isNullOrEmpty()) {
            "立即送达"
        } else {
            data.appointDate
        }

        // Style 2 shows the goods description alone. Other styles append size and unit, so
        // description Food, size 5 and unit kg give Food/5kg.
        if (data.style == 2) {
            content_order_goods.text = String.format("%s", data.goodsTypeDescription)
        } else {
            content_order_goods.text = String.format("%s/%s",
                data.goodsTypeDescription, "${data.goodsTypeSize}${data.goodsTypeUnit}")
        }

        // When onTheWay is 1, allPrice is used and falls back to broadcastPrice if null. For
        // example, allPrice null with broadcastPrice 12 shows ¥12; any other onTheWay value always
        // shows broadcastPrice.
        content_order_price.text = "¥${if (data.onTheWay == 1) { data.allPrice ?: data.broadcastPrice } else { data.broadcastPrice }}"

        content_order_create.text = data.payTime

        val bundle = Bundle()
        bundle.putString("type", "drawLocation")
        bundle.putDouble("startLat",data.senderLatitude)
        bundle.putDouble("startLng",data.senderLongitude)
        bundle.putDouble("endLat",data.recipientLatitude)
        bundle.putDouble("endLng",data.recipientLongitude)
        // The order's traffic value tells the map which kind of route to draw between the two
        // points.
        bundle.putInt("drawType",data.traffic)
        mBDMapFragment.onChanged(bundle)
    }

    override fun onRushOrderComplete() {
        // After a successful grab the label changes and further taps are ignored.
        origin_order_catch.text = "抢单成功"
        origin_order_catch.isClickable = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every RxBus subscription added with this activity as key, so events stop
        // reaching the destroyed views.
        RxBus.unRegister(this)
    }
}
