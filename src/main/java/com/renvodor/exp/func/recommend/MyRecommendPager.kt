/*
 * Gives the ViewPager its tab pages, making a new fragment on each getItem call: position 0 is
 * RecommendFragment, 1 is RecommendMerchantFragment and every higher position is
 * RecommendUserFragment.
 */
package com.renvodor.exp.func.recommend

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class MyRecommendPager(manager: FragmentManager, val size: Int) : FragmentStatePagerAdapter(manager) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                RecommendFragment()
            }
            1 -> {
                RecommendMerchantFragment()
            }
            else -> {
                RecommendUserFragment()
            }
        }
    }

    override fun getCount(): Int {
        return size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles come from a fixed list of three, so this lookup covers only positions 0 to 2,
        // whatever size is passed in.
        val list = mutableListOf("推荐快送员","推荐商户","推荐用户")
        return list[position]
    }
}
