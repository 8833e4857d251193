/*
 * Reads QR codes from the camera view and routes each result. A code shaped as 0, then an order
 * id, then a time, separated by colons, starts an order transfer through ScanOrderFun. A code that
 * fails that parse but begins with http opens in WebViewActivity. The camera previews and spots
 * between onStart and onStop, and initListener sets this activity as the delegate that receives
 * results.
 */
package com.renvodor.exp.func.scan

import android.content.Intent
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.blankj.utilcode.util.LogUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.ui.activity.WebViewActivity
import com.renvodor.exp.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_scan.*

class ScanActivity : BaseActivity(), QRCodeView.Delegate {

    override fun layoutId(): Int {
        return R.layout.activity_scan
    }

    override fun initData() {

    }

    override fun onScanQRCodeSuccess(result: String?) {
        if (result != null){
            openCode(result)
        }else{
            // A null result restarts spotting, so scanning continues without closing the screen.
            zxingview.startSpot()
        }

    }

    private fun openCode(code: String) {
        // The screen closes whatever the code holds. A code that parses but does not match does
        // nothing further.
        finish()
        try {
            // With limit 3, any later colons stay in the third part, so "0:A12:1700" gives 0, A12
            // and 1700. A code starting with http splits into "http" and the rest, and
            // "http".toInt() throws, which sends it to the catch branch.
            val list = code.split(":",limit = 3)
            // A numeric first part other than 0, or fewer than three parts, falls through silently
            // and never reaches the web fallback.
            if (list[0].toInt() == 0 && list.size == 3){
                changeOrder(list.getOrNull(1),list.getOrNull(2))
            }
            LogUtils.w(list)
        }catch (e:Exception){
            e.printStackTrace()
            if (code.startsWith("http")){
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url",code)
                startActivity(intent)
            }
        }
    }

    private fun changeOrder(orderId: String?, time: String?) {
        try {
            // A missing time becomes 0, and a non-numeric time throws and is swallowed. Only a
            // positive time with an id starts the request.
            val t = time?.toLong() ?: 0L
            if (t > 0L && orderId != null){
                ScanOrderFun(orderId,t)
            }
        }catch (e: Exception){

        }
    }

    fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        if (isDark) {
            zxingview.openFlashlight()
        }else{
            zxingview.closeFlashlight()
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.showShort("打开相机出错")
    }

    override fun initView() {

    }

    override fun start() {

    }

    override fun onStart() {
        super.onStart()
        zxingview.startCamera() // 打开后置摄像头开始预览，但是并未开始识别
        zxingview.startSpotAndShowRect() // 显示扫描框，并开始识别
    }

    override fun onStop() {
        zxingview.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    override fun onDestroy() {
        zxingview.onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }

    override fun initListener() {
        scan_title_bar.leftCustomView.setOnClickListener { finish() }
        zxingview.setDelegate(this)
    }
}
