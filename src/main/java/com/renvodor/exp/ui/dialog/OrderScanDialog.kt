package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.blankj.utilcode.util.SizeUtils
import com.renvodor.exp.R

/**
 * Shows the QR code another courier scans to take the order over; it shows itself when built.
 */
class OrderScanDialog(context: Context, orderId: String) : Dialog(context, R.style.dialog_order_card) {

    /**
     * Each build stamps the current time, so two dialogs for one order encode different texts. The
     * code is 200 dp square in pixels.
     */
    init {
        setContentView(R.layout.dialog_order_scan)
        // "0:<orderId>:<creation time in ms>", the form ScanActivity reads into ScanOrderFun
        findViewById<ImageView>(R.id.order_scan_qr).setImageBitmap(
            QRCodeEncoder.syncEncodeQRCode("0:$orderId:${System.currentTimeMillis()}", SizeUtils.dp2px(200f))
        )
        findViewById<TextView>(R.id.order_scan_close).setOnClickListener { dismiss() }
        show()
    }
}
