package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import com.renvodor.exp.R

/**
 * A spinning wheel shown while a request runs; LoadingAnimatorUtils shows and closes it.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.dialog_order_card) {

    init {
        setContentView(R.layout.dialog_loading)
        // A touch outside does not close it. Back still does, as cancelling stays allowed.
        setCanceledOnTouchOutside(false)
    }
}
