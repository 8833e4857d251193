/*
 * Shows the details of a finished order whose id comes from the launch Intent. initData reads the
 * id, and start asks the origin-detail presenter for the order. Its callback fills the finish
 * time, distance, income, contacts and remark, stores the order, then asks the process-detail
 * presenter for step times. grabTheOrder passes those times, with the stored order, to the
 * embedded info fragment. Both presenters are attached in init and released in onDestroy, and each
 * phone icon dials the number kept in its tag.
 */
package com.renvodor.exp.func.orderOver

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.callMobile
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.StepTimeDate
import com.renvodor.exp.extensions.formatDistance
import com.renvodor.exp.mvp.contract.OriginOrderDetailContract
import com.renvodor.exp.mvp.contract.ProcessOrderDetailContract
import com.renvodor.exp.mvp.presenter.OriginOrderDetailPresenter
import com.renvodor.exp.mvp.presenter.ProcessOrderDetailPresenter
import com.renvodor.exp.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_order_over_detail.*

/**
 * 完成订单订单详情
 */
class OrderDetailsOverActivity : BaseActivity(), OriginOrderDetailContract.View, ProcessOrderDetailContract.View {
    // Always returns null.
    override fun getOrderCourierData(): Order? {
        return null
    }
    // Created with the activity, added to detail_info in initListener, and filled only through
    // grabTheOrder.
    val inforFragment: OrderDetailsInforFragment = OrderDetailsInforFragment()

    override fun grabTheOrder(data: List<StepTimeDate>) {
        // mOrderDetail is already set here, because the step-time request is sent only after the
        // order is stored.
        inforFragment.setData(mOrderDetail, data)
    }


    override fun showError(msg: String) {
        ToastUtils.showShort(msg)
    }

    var mOrderDetail: Order? = null
    override fun onGetOriginOrderDetailComplete(data: Order) {
        val updateDate = data.updateDate
        // 完成时间
        if (updateDate?.length ?: 0 > 16) {
            order_over_time.text = updateDate?.substring(11, 16)
            val distance = formatDistance(data.distance).replace("k", "").replace("m", "")
            order_over_distance.text = distance
            order_over_distance_unit.text = formatDistance(data.distance).replace(distance, "")
            // 收益价格
            val accruedIncomeCharges = data.accruedIncomePrice
            // 实际收益为空或为0时显示预期价格
            if (!accruedIncomeCharges.isNullOrEmpty() && accruedIncomeCharges.isNotEmpty()
                    && accruedIncomeCharges != "0" && accruedIncomeCharges != "0.0" && accruedIncomeCharges != "0.00") {
                order_infor_price.text = "\u00a5${accruedIncomeCharges}"
            } else {
                // Reached when accrued income is null, empty or "0"/"0.0"/"0.00". Orders with
                // onTheWay == 1 show allPrice unless it is null, and all others show
                // broadcastPrice.
                order_infor_price.text = "\u00a5${if (data.onTheWay == 1) {
                    if (null == data.allPrice) {
                        data.broadcastPrice
                    } else {
                        data.allPrice
                    }
                } else {
                    data.broadcastPrice
                }}"
            }
        }
        // 人员信息
        process_detail_poster_name.text = data.senderName
        process_detail_receiver_name.text = data.recipientName
        // 地址信息
        process_detail_poster_address.text = data.detailSenderAddress + (data.senderStreetNumber
                ?: "")
        process_detail_poster_address_nav.text = data.navSenderAddress
        process_detail_poster_tel.tag = data.senderMobile
        process_detail_poster_phone.text = "${data.senderMobile}${if (TextUtils.isEmpty(data.senderExt)) "" else "_${data.senderExt}"}"
        process_detail_receiver_address.text = data.detailRecipientAddress + (data.recipientStreetNumber ?: "")
        process_detail_receiver_tel.tag = data.recipientMobile
        process_detail_receiver_phone.text = "${data.recipientMobile}${if (TextUtils.isEmpty(data.recipientExt)) "" else "_${data.recipientExt}"}"
        process_detail_receiver_address_nav.text = data.navRecipientAddress
        // 留言
        process_detail_remark.text = if (TextUtils.isEmpty(data.remarks)) "备注：无" else "备注：${data.remarks}"
        mOrderDetail = data
        // Sent only after mOrderDetail is set, so grabTheOrder can pair the step times with this
        // order.
        orderDetailPresenter.reqGrabTheOrder(data.id)
    }

    override fun onGetOrderCourierComplete(data: Order) {
    }

    override fun onRushOrderComplete() {
    }

    companion object {
        /**
         * @param act 当前Activity.
         */
        fun startActivity(act: Activity, orderId: String) {
            val intent = Intent(act, OrderDetailsOverActivity::class.java)
            intent.putExtra("orderId", orderId)
            act.startActivity(intent)
        }
    }

    var orderId: String? = null

    override fun initData() {
        // If the extra is missing this stays null, and start sends no request.
        orderId = intent.getStringExtra("orderId")
    }

    override fun initListener() {
        title_back_btn.setOnClickListener {
            finish()
        }
        process_detail_poster_tel.setOnClickListener {
            // The tag is set only once the order loads, so a tap before then does nothing.
            it.tag?.let { it1 -> callMobile(it1 as String) }
        }
        process_detail_receiver_tel.setOnClickListener {
            it.tag?.let { it1 -> callMobile(it1 as String) }
        }
        supportFragmentManager.beginTransaction()
                .add(R.id.detail_info, inforFragment).commit()
    }

    override fun initView() {
    }

    override fun start() {
        orderId?.let { presenter.getOriginOrderDetail(it) }
    }

    override fun layoutId(): Int {
        return R.layout.activity_order_over_detail
    }

    private val presenter by lazy { OriginOrderDetailPresenter() }
    private val orderDetailPresenter by lazy { ProcessOrderDetailPresenter() }

    override fun dismissLoading() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both presenters are released here, matching the two attachView calls in init.
        presenter.disComposite()
        orderDetailPresenter.disComposite()
    }

    override fun showLoading() {
    }

    init {
        // This first access creates the lazy presenter, so both are attached at construction,
        // before start uses them.
        presenter.attachView(this)
        orderDetailPresenter.attachView(this)
    }
}
