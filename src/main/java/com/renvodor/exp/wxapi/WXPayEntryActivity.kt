package com.renvodor.exp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The screen WeChat opens with the result of a payment: its error code goes to the callback as
 * the Int "code" (0 paid). It shows nothing and closes at once; without the WeChat app it is never
 * opened, so nothing is ever paid.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        /**
         * One receiver at a time, kept after use; JvmStatic lets Java call setCall on the class.
         */
        private var callBack: WXCallBack? = null

        /**
         * Who gets the next payment result.
         */
        @JvmStatic
        fun setCall(call: WXCallBack?) {
            callBack = call
        }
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
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Only payment results pass; failures and cancels go on too, with their negative codes.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            callBack?.call(Bundle().apply { putInt("code", resp.errCode) })
        }
    }
}
