package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.renvodor.exp.R

/**
 * A prompt whose layout the caller gives; the layout holds the buttons work_dialog_negative and
 * work_dialog_positive (or only the positive one). A tap runs the button's listener and closes
 * the dialog.
 */
class WorkOperatingDialog(context: Context, layoutRes: Int) : Dialog(context, R.style.dialog_order_card) {

    /**
     * Not shown here; set the buttons, then call show().
     */
    init {
        setContentView(layoutRes)
    }

    fun setNegative(text: String, listener: View.OnClickListener): WorkOperatingDialog =
        setButton(R.id.work_dialog_negative, text, listener)

    fun setPositive(text: String, listener: View.OnClickListener): WorkOperatingDialog =
        setButton(R.id.work_dialog_positive, text, listener)

    private fun setButton(id: Int, text: String, listener: View.OnClickListener): WorkOperatingDialog {
        // A layout without this id gives null, and the call changes nothing.
        findViewById<TextView>(id)?.apply {
            this.text = text
            setOnClickListener {
                // The listener runs before dismiss().
                listener.onClick(it)
                dismiss()
            }
        }
        // Returns this so calls chain.
        return this
    }
}
