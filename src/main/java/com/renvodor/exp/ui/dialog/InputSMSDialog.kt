package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.ui.fragment.ProcessDetailStateFragment
import com.renvodor.exp.utils.ToastUtils

/**
 * Signing with the SMS code: the send button has the order screen's presenter send the code to
 * the recipient (its answer comes back through sendSignSuccess/sendSignError), and the confirm
 * button hands the typed code to the listener.
 */
class InputSMSDialog(context: Context, private val orderNo: String, private val listener: SMSListener) :
    Dialog(context, R.style.translateBottomDialog) {

    interface SMSListener {
        fun confirmSMS(smsCode: String)
    }

    /** The order screen that opened the dialog; its state fragment owns the presenter. */
    private val activity: Context = context

    init {
        setContentView(R.layout.dialog_input_sms)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.input_sms_close).setOnClickListener { dismiss() }
        // The presenter is that of the first ProcessDetailStateFragment in the opening activity.
        // With none, the tap does nothing.
        findViewById<TextView>(R.id.input_sms_send).setOnClickListener { send ->
            val presenter = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                ?.filterIsInstance<ProcessDetailStateFragment>()?.firstOrNull()?.presenter
            if (presenter != null) {
                // Stays disabled until sendSignSuccess or sendSignError, so a second code is not
                // requested while one is pending.
                send.isEnabled = false
                presenter.sendSignCode(orderNo)
            }
        }
        findViewById<TextView>(R.id.input_sms_confirm).setOnClickListener {
            val code = findViewById<EditText>(R.id.input_sms_code).text.toString().trim()
            // Trimmed first, so a code of only spaces counts as empty.
            if (code.isEmpty()) {
                ToastUtils.showShort("请输入签收码")
            } else {
                listener.confirmSMS(code)
            }
        }
    }

    fun sendSignSuccess() {
        ToastUtils.showShort("签收码已发送至收件人")
        findViewById<TextView>(R.id.input_sms_send).apply {
            // After a send the button offers to send again.
            text = "重新发送"
            isEnabled = true
        }
    }

    fun sendSignError() {
        ToastUtils.showShort("签收码发送失败，请重试")
        findViewById<TextView>(R.id.input_sms_send).isEnabled = true
    }

    /** Clears the code after a failed signing so it can be typed again. */
    fun cleanInput() {
        findViewById<EditText>(R.id.input_sms_code).setText("")
    }
}
