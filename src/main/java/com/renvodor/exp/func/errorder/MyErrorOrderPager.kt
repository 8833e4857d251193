/*
 * Pager adapter for the error-order screen. Position 0 builds the nested fragment with the inner
 * tabs, and every other position builds a plain error-order list. Titles come from a fixed list of
 * two entries.
 */
package com.renvodor.exp.func.errorder

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class MyErrorOrderPager(
    manager: FragmentManager,
    val size: Int
) : FragmentStatePagerAdapter(manager) {


    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ErrorOrderUnSignFragment()
            else -> ErrorOrderFragment()
        }

    }

    override fun getCount() = size


    override fun getPageTitle(position: Int): CharSequence? {
        // Only two titles exist, so a size above 2 would make this lookup throw at position 2.
        return listOf("超时订单", "未签收订单")[position]
    }

}
