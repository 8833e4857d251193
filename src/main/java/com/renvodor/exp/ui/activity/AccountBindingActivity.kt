/*
 * Lets a courier link or unlink a WeChat account on the app's backend. setBindState fetches the
 * courier info, stores it in userData and updates the state label. The click handler uses userData
 * to decide between unbinding and starting WeChat authorization. WXEntryActivity passes the
 * authorization result to call(), which exchanges the returned code for an openid and sends it to
 * the bind endpoint. Both bind and unbind responses show their message and then run setBindState
 * again, so userData and the label follow the server.
 */
package com.renvodor.exp.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.BindingInfo
import com.renvodor.exp.data.info.CourierInfo
import com.renvodor.exp.data.info.CourierInfoData
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import com.renvodor.exp.ui.dialog.SelectMayBeDialog
import com.renvodor.exp.wxapi.WXAccessToken
import com.renvodor.exp.wxapi.WXCallBack
import com.renvodor.exp.wxapi.WXEntryActivity
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

class AccountBindingActivity : BaseActivity(), WXCallBack {
    /**
     * Created in initData, and it must exist before a bind click calls sendReq on it.
     */
    lateinit var wxapi: IWXAPI
     /**
      * Stays null until the first getCourierInfo response arrives, so an earlier click treats the
      * account as unbound and starts binding.
      */
     var userData: CourierInfoData ?= null
    override fun start() {
        setBindState()
    }

    override fun initView() {
    }

    override fun initData() {
        // Creates the SDK handle and registers the app id that later authorization requests are
        // sent under.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        wxapi.registerApp("YOUR_WX_APP_ID")
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.binding_wx).setOnClickListener {
            // A non-empty openId means an account is already bound, so the same row acts as a
            // toggle.
            if (!TextUtils.isEmpty(userData?.openId)) {
                //解绑个人账号
                unBindAccount()
            } else {
                //绑定个人账号
                WXEntryActivity.call = this
                // WXEntryActivity.call is set just before this request so the authorization result
                // is delivered to this activity's call().
                val req = SendAuth.Req()
                //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
                req.scope = "snsapi_userinfo"
                // The state value is the current time in milliseconds, which makes it different
                // for each request.
                req.state = System.currentTimeMillis().toString()
                wxapi.sendReq(req)
            }
        }

        val commonTitleBar = findViewById<CommonTitleBar>(R.id.account_binding_title_bar)
        commonTitleBar.leftCustomView.setOnClickListener { finish() }
    }

    private fun unBindAccount() {
        // Asks for confirmation first, so the unbind request is sent only when the dialog's OK
        // button is pressed.
        val dialog = SelectMayBeDialog(this@AccountBindingActivity)
        dialog.setContent(
            "解绑账号",
            ""
        )
        dialog.setBtnMsg(
            "解绑",
            "取消"
        )
        dialog.setOkClickListner(object : SelectMayBeDialog.MayBeListener {
            override fun click(dialog: SelectMayBeDialog) {
                NetworkService
                    .getAppAPIs()
                    .wechatUnbound(APP_RUN_DATA.value.mToken)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(Consumer<BindingInfo> {
                        showToast(it.message)
                        // Reloads the courier info so userData and the label show the account as
                        // unbound.
                        setBindState()
                    }, Consumer<Throwable> { it.printStackTrace() })
            }
        })
        dialog.show()
    }

    override fun layoutId(): Int {
        return R.layout.activity_account_binding
    }

    override fun call(bundle: Bundle) {
        // Moves the work onto the io scheduler because the token exchange below uses OkHttp's
        // blocking execute().
        Observable.just(0)
            .observeOn(Schedulers.io())
            .subscribe({
                // This is the authorization code that the callback bundle carries back from
                // WeChat.
                val code = bundle.getString("code")
                val okhttpClient = OkHttpClient.Builder().build()
                // The exp.wechat.url system property can override the base URL. This request
                // exchanges the code for an access token and openid.
                val request = Request.Builder()
                    .url(System.getProperty("exp.wechat.url", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=$code&grant_type=authorization_code")
                    .build()
                val wxRsp = okhttpClient.newCall(request).execute()
                val responseStr: String? = wxRsp.body()?.string()
                val gson = Gson()
                // Parses the response body into WXAccessToken, and only its openid is used after
                // this.
                val accessToken: WXAccessToken = gson.fromJson(
                    responseStr,
                    WXAccessToken::class.java
                )
                // Binds the openid to the courier identified by the session token, then returns to
                // the main thread for the toast and the refresh.
                NetworkService
                    .getAppAPIs()
                    .wechatBound(accessToken.openid, APP_RUN_DATA.value.mToken)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(Consumer<BindingInfo> {
                        showToast(it.message)
                        setBindState()
                    }, Consumer<Throwable> { it.printStackTrace() })
            }, { it.printStackTrace() })
    }

    /**
     * 设置绑定状态
     */
    fun setBindState() {
        NetworkService
            .getAppAPIs()
            .getCourierInfo(APP_RUN_DATA.value.mToken)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(Consumer<CourierInfo> {
                // The label and the click handler both read this stored value, so it has to be
                // updated before the label is set.
                userData = it.data
                if (!TextUtils.isEmpty(userData?.openId)) {
                    findViewById<TextView>(R.id.account_binding_wx_state).setText(R.string.to_unbind);
                } else {
                    findViewById<TextView>(R.id.account_binding_wx_state).setText(R.string.to_bind);
                }
            }, Consumer<Throwable> { it.printStackTrace() })
    }
}
