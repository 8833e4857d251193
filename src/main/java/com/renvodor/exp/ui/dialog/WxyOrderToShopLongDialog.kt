package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.renvodor.exp.R

/**
 * Shown when the position check of a to-shop or arrival step fails: the server's message, and a
 * confirm button that still sends the step. Over the top activity unless a context is given.
 */
class WxyOrderToShopLongDialog(context: Context = ActivityUtils.getTopActivity()) :
    Dialog(context, R.style.dialog_order_card) {

    private var wxysignOrderListener: View.OnClickListener? = null

    init {
        setContentView(R.layout.dialog_wxy_order_to_shop_long)
        findViewById<TextView>(R.id.wxy_to_shop_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.wxy_to_shop_ok).setOnClickListener {
            // Closes before the step is sent; with no listener confirm only closes.
            dismiss()
            wxysignOrderListener?.onClick(it)
        }
    }

    /**
     * Read at tap time, so it may be set any time before the tap.
     */
    fun setWxysignOrderListener(listener: View.OnClickListener) {
        wxysignOrderListener = listener
    }

    /**
     * The view exists from construction, so this works before show().
     */
    fun setMsg(msg: String) {
        findViewById<TextView>(R.id.wxy_to_shop_msg).text = msg
    }
}
