/*
 * Displays a web page whose address comes from the "url" intent extra and copies each page title
 * into the title bar. Certificate errors go to the default WebViewClient handling, and mixed
 * content is refused on API 21 and later. Back presses walk the page history before closing the
 * screen.
 */
package com.renvodor.exp.ui.activity

import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity

import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : BaseActivity() {

    // Null until initData reads the extra; start passes it to loadUrl.
    private var url: String? = null


    override fun initData() {
        url = intent.getStringExtra("url")
    }

    override fun initView() {
        webview_content.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // Runs each time a loaded page reports its title, so the bar follows navigation
                // inside the view.
                setting_title_bar.centerTextView.text = title
            }
        }
        webview_content.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error)
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // HTTPS pages load no HTTP subresources.
            webview_content.settings.mixedContentMode =
                WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
    }

    // Back steps through page history one entry at a time and finishes only when no earlier page
    // remains.
    override fun onBackPressed() {
        if (webview_content.canGoBack()) {
            webview_content.goBack()
            return
        }
        finish()
    }

    override fun initListener() {
        setting_title_bar.leftCustomView.setOnClickListener { finish() }
    }

    override fun start() {
        webview_content.loadUrl(url)
    }

    override fun layoutId() = R.layout.activity_webview
}
