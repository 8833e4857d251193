/*
 * Information screen with two blocks, each opening WebViewActivity on a fixed rules page passed as
 * the "url" extra, while the title bar's left view closes the screen.
 */
package com.renvodor.exp.ui.activity

import android.content.Intent

import com.renvodor.exp.ClickOne
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity

import kotlinx.android.synthetic.main.activity_information.*

class InformationActivity : BaseActivity() {
    override fun layoutId()=R.layout.activity_information

    override fun initView() {
    }


    override fun initListener() {
        // Each block's click handling goes through ClickOne with the view and a lambda that builds
        // and starts the intent.
        ClickOne(voice_block) {
            var intent = Intent(this,WebViewActivity::class.java)
            intent.putExtra("url",  "http://cdn.courier.example/agingRule.html")
            startActivity(intent)
        }
        ClickOne(
                catch_order_block){
            var intent = Intent(this,WebViewActivity::class.java)
            intent.putExtra("url",  "http://cdn.courier.example/orderStepRule.html")
            startActivity(intent)

        }
        // The title bar's left view acts as the back button.
        setting_title_bar.leftCustomView.setOnClickListener {
            finish()
        }
    }

    override fun initData() {

    }

    override fun start() {
    }
}
