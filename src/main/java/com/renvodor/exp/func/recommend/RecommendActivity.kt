/*
 * Hosts the three recommendation tabs under a title bar whose right button opens a share dialog;
 * the link, title and description depend on the current tab. initView relies on initData having
 * already stored the requested page. Two paths set the share button's visibility: choosing a page,
 * and each RecommendShareBtnEvent from RxBus. Both hide it on the merchant tab while
 * RecommendMerchantFragment.code is empty. The RxBus subscription is keyed to this activity and
 * released in onDestroy.
 */
package com.renvodor.exp.func.recommend

import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.dialog.ShareDialog
import com.flyco.tablayout.SlidingTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class RecommendActivity : BaseActivity() {
    /**
     * Set from the "page" extra. It becomes 0 when the extra is absent, so it is never null once
     * initData has run.
     */
    var mPage: Int? = null
    companion object {
        /**
         * Ends in "?" so query parameters are appended directly, e.g.
         * "...courierInvite.html?userId=%s" for the courier tab.
         */
        val SHARE_COURIER = "http://cdn.example/courierInvite.html?"
        var SHARE_MERCHANT = "https://mall.example/user.php?c=user&a=login&"
        /**
         * Built on each read, so the phone is the logged-in courier's; "%s" is left unfilled here.
         */
        val SHARE_COURIERINVITE get() = "http://cdn.example/courierInviteClient.html?userId=%s&userMobile=" + NetworkService.ACCOUNT.LOGIN_PHONE
    }

    override fun initData() {
        mPage = intent.getIntExtra("page", 0)
    }

    override fun initView() {
        findViewById<CommonTitleBar>(R.id.recommend_title_bar).rightCustomView.setOnClickListener {
            val dialogShare = ShareDialog(this, "", "", "")
            // Content is chosen from the pager's position when clicked. Any index outside 0 to 2
            // leaves the dialog with the empty strings it was built with.
            when (findViewById<ViewPager>(R.id.recommend_pager).currentItem) {
                    0 -> {
                        dialogShare.setShaUrl(SHARE_COURIER+"userId=%s")
                        dialogShare.setTitle("推荐快送员")
                        dialogShare.setDescription("推荐快送员获取丰厚奖励")
                    }
                1-> {
                    // The code is read at click time. With code "A1" the link ends in
                    // "&a=login&agent_code=A1".
                    dialogShare.setShaUrl(SHARE_MERCHANT +"agent_code="+ RecommendMerchantFragment.code)
                    dialogShare.setTitle("推荐商户")
                    dialogShare.setDescription("推荐商户获取丰厚奖励")
                    // Both this tab and the user tab hide the QR code, so only the courier tab
                    // shows it.
                    dialogShare.goneQrCode()
                }
                2->{
                    dialogShare.setShaUrl(SHARE_COURIERINVITE)
                    dialogShare.setTitle("推荐用户")
                    dialogShare.setDescription("推荐用户获取丰厚奖励")
                    dialogShare.goneQrCode()
                }

            }
            dialogShare.show()
        }
        findViewById<CommonTitleBar>(R.id.recommend_title_bar).leftCustomView.setOnClickListener {
            finish()
        }
        // The count of three matches the three share branches above and the three titles in the
        // adapter.
        findViewById<ViewPager>(R.id.recommend_pager).adapter = MyRecommendPager(supportFragmentManager, 3)
        // Bound after the adapter is set because the tab layout takes its titles from the pager's
        // adapter.
        findViewById<SlidingTabLayout>(R.id.recommend_tab_layout).setViewPager(findViewById<ViewPager>(R.id.recommend_pager))
        findViewById<ViewPager>(R.id.recommend_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The merchant tab only offers sharing once an agent code is known
                if (position == 1) {
                    if (TextUtils.isEmpty(RecommendMerchantFragment.code)) {
                        findViewById<CommonTitleBar>(R.id.recommend_title_bar).rightCustomView.visibility = View.GONE
                    } else {
                        findViewById<CommonTitleBar>(R.id.recommend_title_bar).rightCustomView.visibility = View.VISIBLE
                    }
                } else {
                    findViewById<CommonTitleBar>(R.id.recommend_title_bar).rightCustomView.visibility = View.VISIBLE
                }
            }

        })
        // Runs after the listener is attached, so a change of tab here can reach onPageSelected.
        // setCurrentItem with false jumps to the page without animating.
        mPage?.let {
            findViewById<ViewPager>(R.id.recommend_pager).setCurrentItem(it,false)
        }
    }

    override fun start() {

    }

    override fun initListener() {
        // Uses the same visibility rule as onPageSelected. The button can then be re-checked while
        // the user stays on a tab. The subscription is stored under this activity so that
        // unRegister can drop it.
        RxBus.add(this, RxBus.register<RecommendShareBtnEvent>(RecommendShareBtnEvent::class.java).subscribe {
            if (findViewById<ViewPager>(R.id.recommend_pager).currentItem == 1) {
                if (TextUtils.isEmpty(RecommendMerchantFragment.code)) {
                    findViewById<CommonTitleBar>(R.id.recommend_title_bar).rightCustomView.visibility = View.GONE
                } else {
                    findViewById<CommonTitleBar>(R.id.recommend_title_bar).rightCustomView.visibility = View.VISIBLE
                }
            } else {
                findViewById<CommonTitleBar>(R.id.recommend_title_bar).rightCustomView.visibility = View.VISIBLE
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unRegister(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_recommend
    }

}
