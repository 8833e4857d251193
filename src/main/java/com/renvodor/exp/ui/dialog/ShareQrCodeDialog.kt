/*
 * The QR bitmap is encoded synchronously in init, so building the dialog does the encoding on the
 * calling thread before show().
 */
package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.blankj.utilcode.util.SizeUtils
import com.renvodor.exp.R
import com.renvodor.exp.func.recommend.RecommendActivity
import com.renvodor.exp.network.NetworkService

/**
 * Shows the QR code of the courier invite link, holding this courier's id.
 */
class ShareQrCodeDialog(context: Context) : Dialog(context, R.style.dialog_order_card) {

    init {
        setContentView(R.layout.dialog_share_qr_code)
        // The courier id is added after SHARE_COURIER as the userId value. Because String.format
        // reads the whole string, any other % in SHARE_COURIER is taken as a format specifier.
        val url = String.format(RecommendActivity.SHARE_COURIER + "userId=%s", NetworkService.ACCOUNT.LOGIN_ID)
        // The image is 200dp square, converted to pixels for the screen density.
        findViewById<ImageView>(R.id.share_qr_code_img).setImageBitmap(
            QRCodeEncoder.syncEncodeQRCode(url, SizeUtils.dp2px(200f))
        )
        findViewById<TextView>(R.id.share_qr_code_close).setOnClickListener { dismiss() }
    }
}
