package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.data.event.OrderEvent
import com.renvodor.exp.mvp.contract.OrderChangeContract
import com.renvodor.exp.mvp.presenter.OrderChangePresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.utils.ToastUtils

/**
 * Asks before handing a running order back to the hall; it shows itself when built.
 */
class OrderTransferDialog(context: Context, private val orderId: String) :
    Dialog(context, R.style.dialog_order_card), OrderChangeContract.View {

    /**
     * Set before init runs, since the confirm button set up in init uses it.
     */
    private val presenter = OrderChangePresenter(this)

    init {
        setContentView(R.layout.dialog_order_transfer)
        findViewById<TextView>(R.id.order_transfer_cancel).setOnClickListener { dismiss() }
        // Success closes the dialog. Failure toasts and keeps it open for another try.
        findViewById<TextView>(R.id.order_transfer_ok).setOnClickListener { presenter.toOrder(orderId) }
        show()
    }

    /** The order left this courier: the running orders reload. */
    override fun transferSuccess() {
        RxBus.post(OrderEvent(0))
        dismiss()
    }

    override fun transferError() {
        ToastUtils.showShort("转单失败，请重试")
    }
}
