/*
 * Stateless singleton click handler; a tap only logs a fixed warning message.
 */
package com.renvodor.exp.func.signing

import android.view.View
import com.blankj.utilcode.util.LogUtils

object ConfirmReceiptClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        LogUtils.w("确认签收")
    }

}
