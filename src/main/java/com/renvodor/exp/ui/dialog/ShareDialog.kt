/*
 * A bottom sheet of share targets. Each WeChat item builds a webpage message from the link, title
 * and description held at that moment and sends it to its own scene. The setters change those
 * fields after construction, so a share uses whatever was set last before the tap. The QR item
 * closes this sheet and opens a ShareQrCodeDialog on the same context.
 */
package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.network.NetworkService
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shares a link to WeChat friends or moments, with a title and a description; a "%s" in the link
 * becomes the courier's id. The QR item (hidden by goneQrCode) shows the courier invite QR code.
 */
class ShareDialog(context: Context, private var shaUrl: String, private var shareTitle: String, private var description: String) :
    Dialog(context, R.style.translateBottomDialog) {

    /**
     * The context given at construction, used later for the WeChat API and for the QR dialog.
     */
    private val activity: Context = context

    init {
        setContentView(R.layout.dialog_share)
        window?.apply {
            // Anchors the sheet to the bottom edge at full width, with a height that follows the
            // layout.
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(R.id.share_wechat).setOnClickListener { share(SendMessageToWX.Req.WXSceneSession) }
        findViewById<TextView>(R.id.share_moments).setOnClickListener { share(SendMessageToWX.Req.WXSceneTimeline) }
        findViewById<TextView>(R.id.share_qr_code).setOnClickListener {
            dismiss()
            ShareQrCodeDialog(activity).show()
        }
        findViewById<TextView>(R.id.share_cancel).setOnClickListener { dismiss() }
    }

    /**
     * The setters only store the value, and share reads it at tap time, so a change takes effect
     * on the next tap.
     */
    fun setShaUrl(url: String) {
        shaUrl = url
    }

    fun setTitle(title: String) {
        shareTitle = title
    }

    fun setDescription(description: String) {
        this.description = description
    }

    /**
     * The view exists from init, so this can be called before or after show().
     */
    fun goneQrCode() {
        findViewById<TextView>(R.id.share_qr_code).visibility = View.GONE
    }

    /** Without WeChat installed the request goes nowhere. */
    private fun share(scene: Int) {
        // String.format puts LOGIN_ID in place of the first %s. A link with no specifier passes
        // through unchanged, but a stray % that is not a valid specifier throws.
        val message = WXMediaMessage(WXWebpageObject(String.format(shaUrl, NetworkService.ACCOUNT.LOGIN_ID)))
        message.title = shareTitle
        message.description = description
        val req = SendMessageToWX.Req()
        // The transaction tag is "webpage" plus the current milliseconds, so each request carries
        // its own tag.
        req.transaction = "webpage${System.currentTimeMillis()}"
        req.message = message
        req.scene = scene
        WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID").sendReq(req)
        // The sheet closes as soon as the request is handed over, whatever the result.
        dismiss()
    }
}
