package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.renvodor.exp.R

/**
 * A title, a message and up to two buttons (ok and clean); either button runs its listener, if
 * one is set, and then closes the dialog. Without a context it opens over the top activity.
 */
class SelectMayBeDialog(context: Context = ActivityUtils.getTopActivity()) :
    Dialog(context, R.style.dialog_order_card) {

    /**
     * The listener gets the dialog that was tapped, so one listener can serve several dialogs.
     */
    interface MayBeListener {
        fun click(dialog: SelectMayBeDialog)
    }

    private var okListener: MayBeListener? = null
    private var cleanListener: MayBeListener? = null

    /**
     * Not shown here; the caller sets content and buttons, then calls show().
     */
    init {
        setContentView(R.layout.dialog_select_maybe)
        findViewById<TextView>(R.id.dialog_maybe_ok).setOnClickListener {
            // The listener runs before dismiss(), so the dialog is still showing while it runs.
            okListener?.click(this)
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_maybe_clean).setOnClickListener {
            cleanListener?.click(this)
            dismiss()
        }
    }

    /**
     * An empty message hides the message line.
     */
    fun setContent(title: String, msg: String?) {
        findViewById<TextView>(R.id.dialog_maybe_title).text = title
        findViewById<TextView>(R.id.dialog_maybe_msg).apply {
            text = msg
            // Null and empty both hide the line.
            visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * An empty text hides its button.
     */
    fun setBtnMsg(ok: String, clean: String) {
        setBtn(findViewById(R.id.dialog_maybe_ok), ok)
        setBtn(findViewById(R.id.dialog_maybe_clean), clean)
    }

    private fun setBtn(btn: TextView, text: String) {
        btn.text = text
        btn.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setOkClickListner(listener: MayBeListener) {
        okListener = listener
    }

    fun setCleanClickListner(listener: MayBeListener) {
        cleanListener = listener
    }
}
