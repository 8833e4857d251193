package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.renvodor.exp.R

/**
 * A titled notice that shows itself when built, over the top activity when context is null. Its
 * button (btnText) runs listener, if any; type 1 adds a second button (cleanText) whose action
 * setCleanBtn gives. Either closes the dialog.
 */
class OrderTransferTipsTitleDialog(
    context: Context? = null,
    msg: String,
    title: String,
    btnText: String,
    cleanText: String = "",
    type: Int = 0,
    listener: View.OnClickListener? = null
) : Dialog(context ?: ActivityUtils.getTopActivity(), R.style.dialog_order_card) {

    private var cleanListener: View.OnClickListener? = null

    init {
        setContentView(R.layout.dialog_order_transfer_tips_title)
        findViewById<TextView>(R.id.transfer_tips_title).text = title
        findViewById<TextView>(R.id.transfer_tips_msg).text = msg
        findViewById<TextView>(R.id.transfer_tips_btn).apply {
            text = btnText
            setOnClickListener {
                // Closes before the listener runs; with no listener the tap only closes.
                dismiss()
                listener?.onClick(it)
            }
        }
        findViewById<TextView>(R.id.transfer_tips_clean).apply {
            text = cleanText
            visibility = if (type == 1) View.VISIBLE else View.GONE
            setOnClickListener {
                dismiss()
                // Read at tap time, so setCleanBtn works after construction even though the dialog
                // is already showing.
                cleanListener?.onClick(it)
            }
        }
        // Shown as soon as it is built; callers need not call show().
        show()
    }

    fun setCleanBtn(listener: View.OnClickListener) {
        cleanListener = listener
    }
}
