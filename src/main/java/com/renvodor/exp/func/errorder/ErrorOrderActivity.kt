/*
 * Shows error orders in a two-page pager under a title bar. The tab strip sits in the bar's center
 * view and is bound to that pager, so tabs and pages switch together, and the bar's left view
 * closes the screen.
 */
package com.renvodor.exp.func.errorder

import android.support.v4.view.ViewPager
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.rx.RxBus
import com.flyco.tablayout.SlidingTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class ErrorOrderActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_error_order

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from RxBus on destroy so the bus keeps no reference to a finished screen.
        RxBus.unRegister(this)
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<CommonTitleBar>(R.id.error_code_title_bar).leftCustomView.setOnClickListener { finish() }
        findViewById<ViewPager>(R.id.error_code_pager).adapter = MyErrorOrderPager(supportFragmentManager, 2)
        // Runs after the adapter is set, because the tab strip takes its tab titles from the
        // pager's adapter.
        findViewById<CommonTitleBar>(R.id.error_code_title_bar).centerCustomView.findViewById<SlidingTabLayout>(R.id.title_tab_layout)
            .setViewPager(findViewById(R.id.error_code_pager))
    }

    override fun initListener() {
    }
}
