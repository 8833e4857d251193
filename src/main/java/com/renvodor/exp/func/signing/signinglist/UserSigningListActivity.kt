/*
 * Hosts two swipeable tabs, one for unsigned items and one for signed items. A ViewPager gets a
 * FragmentStatePagerAdapter that builds the list fragment for each position. A SlidingTabLayout is
 * then bound to that pager, so its tab labels come from the adapter's page titles.
 */
package com.renvodor.exp.func.signing.signinglist

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.func.signing.signinglist.sign.SigningListFragment
import com.renvodor.exp.func.signing.signinglist.unsign.UnSigningListFragment
import com.flyco.tablayout.SlidingTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class UserSigningListActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_signing_list
    }

    override fun initView() {
        val signingListPage = findViewById<ViewPager>(R.id.signing_list_page)
        signingListPage.adapter = MySigningListAdapter(supportFragmentManager)

        val slidingTab = findViewById<SlidingTabLayout>(R.id.signing_list_tab)
        // The tab layout is bound after the adapter is set, because it builds its tabs from the
        // adapter's page count and titles.
        slidingTab.setViewPager(findViewById(R.id.signing_list_page))
    }

    override fun initListener() {
        val bar = findViewById<CommonTitleBar>(R.id.signing_list_title)
        bar.leftCustomView.setOnClickListener { finish() }
    }

    override fun initData() {
    }

    override fun start() {
    }

    /**
     * Creates a new fragment on each getItem call, since the state adapter may destroy off-screen
     * pages and rebuild them later.
     */
    class MySigningListAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
        override fun getItem(postion: Int): Fragment {
            // Position 0 is the unsigned list. Any other position, which with a count of 2 can
            // only be 1, is the signed list.
            return if (postion == 0) {
                UnSigningListFragment.newInstance()
            } else SigningListFragment.newInstance()
        }

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Titles use the same mapping as getItem, so each tab label matches its page.
            return if (position == 0) {
                "未签收"
            } else "已签收"
        }
    }
}
