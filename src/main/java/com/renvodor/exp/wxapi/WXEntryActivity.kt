package com.renvodor.exp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The screen WeChat opens with the result of a sign-in request: a granted sign-in hands its auth
 * code to call as the String "code". It shows nothing and closes at once; without the WeChat app
 * it is never opened.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * call is one static slot: setting it replaces the last receiver, and it is never cleared
     * here, so it also gets later codes.
     */
    companion object {
        /**
         * Who gets the next auth code.
         */
        var call: WXCallBack? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent() in step with the intent being handled.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(intent, this)
        // Finishes after every intent.
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Denied, cancelled and non sign-in results are dropped without a call.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            call?.call(Bundle().apply { putString("code", resp.code) })
        }
    }
}
