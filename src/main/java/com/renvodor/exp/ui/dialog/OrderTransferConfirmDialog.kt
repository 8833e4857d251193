package com.renvodor.exp.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.renvodor.exp.R
import com.renvodor.exp.data.event.JPushMsgEvent
import com.renvodor.exp.data.event.OrderEvent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.mvp.contract.OrderChangeContract
import com.renvodor.exp.mvp.presenter.OrderChangePresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.utils.ToastUtils

/**
 * Shows the order another courier hands over (TYPE_SCAN, from its QR code) or the dispatcher
 * assigns (TYPE_ASSIGN) and takes it on confirm. It shows itself when built, over the top
 * activity unless a context is given.
 */
class OrderTransferConfirmDialog(
    context: Context = ActivityUtils.getTopActivity(),
    order: Order,
    private val orderId: String,
    private val timeLong: Long,
    private val type: Int
) : Dialog(context, R.style.dialog_order_card), OrderChangeContract.View {

    /**
     * TYPE_SCAN confirms with the order id and the QR's time; TYPE_ASSIGN with the id alone.
     */
    companion object {
        const val TYPE_SCAN = 0
        const val TYPE_ASSIGN = 1
    }

    /**
     * Set before init runs, since the confirm button set up in init uses it.
     */
    private val presenter = OrderChangePresenter(this)

    init {
        setContentView(R.layout.dialog_order_transfer_confirm)
        setData(order)
        findViewById<TextView>(R.id.transfer_confirm_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.transfer_confirm_ok).setOnClickListener {
            // The dialog stays open until the presenter answers.
            if (type == TYPE_ASSIGN) {
                presenter.confirmAssigned(orderId)
            } else {
                presenter.toCode(orderId, timeLong)
            }
        }
        show()
    }

    @SuppressLint("SetTextI18n")
    private fun setData(order: Order) {
        findViewById<TextView>(R.id.transfer_confirm_title).text = if (type == TYPE_ASSIGN) "指派订单" else "转单确认"
        findViewById<TextView>(R.id.transfer_confirm_no).text = "订单号：${order.orderNo}"
        // An order on the way (onTheWay 1) shows its full price, or the broadcast price when that
        // is null. Any other order shows the broadcast price.
        findViewById<TextView>(R.id.transfer_confirm_price).text =
            "￥${if (order.onTheWay == 1) order.allPrice ?: order.broadcastPrice else order.broadcastPrice}"
        // Street numbers are optional and left out when null.
        findViewById<TextView>(R.id.transfer_confirm_sender).text =
            "发：${order.navSenderAddress}${order.detailSenderAddress}${order.senderStreetNumber ?: ""}"
        findViewById<TextView>(R.id.transfer_confirm_recipient).text =
            "收：${order.navRecipientAddress}${order.detailRecipientAddress}${order.recipientStreetNumber ?: ""}"
    }

    /** The order is now this courier's: the running orders reload. */
    override fun transferSuccess() {
        RxBus.post(OrderEvent(0))
        dismiss()
    }

    override fun transferError() {
        // The dialog stays open, so confirm can be tapped again.
        ToastUtils.showShort("转单失败，请重试")
    }

    /** The assignment banner is cleared and the running orders reload. */
    override fun confirmSuccess() {
        RxBus.post(JPushMsgEvent(-100, "", 0))
        RxBus.post(OrderEvent(0))
        dismiss()
    }
}
