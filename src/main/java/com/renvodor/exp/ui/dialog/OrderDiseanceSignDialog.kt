package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.renvodor.exp.R

/**
 * Offered within 300 m of the recipient: sign the order at once, or sign with the SMS code. It
 * shows itself when built, over the top activity unless a context is given.
 */
class OrderDiseanceSignDialog(context: Context = ActivityUtils.getTopActivity()) :
    Dialog(context, R.style.dialog_order_card) {

    private var signOrderListener: View.OnClickListener? = null
    private var useNumberListener: View.OnClickListener? = null

    init {
        setContentView(R.layout.dialog_order_distance_sign)
        findViewById<TextView>(R.id.distance_sign_ok).setOnClickListener {
            // Dismissed first. With no listener set, the tap only closes the dialog.
            dismiss()
            signOrderListener?.onClick(it)
        }
        findViewById<TextView>(R.id.distance_sign_code).setOnClickListener {
            dismiss()
            useNumberListener?.onClick(it)
        }
        // Shown from the constructor. The setters run on a visible dialog, but before any tap can
        // reach the buttons.
        show()
    }

    fun setSignOrderListener(listener: View.OnClickListener) {
        signOrderListener = listener
    }

    fun setUseNumberListener(listener: View.OnClickListener) {
        useNumberListener = listener
    }
}
