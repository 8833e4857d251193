package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.renvodor.exp.R

/**
 * The server's note on a step whose check did not pass (type 1: the arrival); it shows itself
 * when built, over the top activity when context is null, and its button runs listener, if any.
 */
class OrderSignTagsDialog(context: Context?, msg: String, type: Int, listener: View.OnClickListener?) :
    Dialog(context ?: ActivityUtils.getTopActivity(), R.style.dialog_order_card) {

    init {
        setContentView(R.layout.dialog_order_sign_tags)
        // Type 1 titles the note as an arrival; any other type as a signing.
        findViewById<TextView>(R.id.sign_tags_title).text = if (type == 1) "到达提示" else "签收提示"
        findViewById<TextView>(R.id.sign_tags_msg).text = msg
        findViewById<TextView>(R.id.sign_tags_ok).setOnClickListener {
            // Dismissed first. A null listener only closes the dialog.
            dismiss()
            listener?.onClick(it)
        }
        show()
    }
}
