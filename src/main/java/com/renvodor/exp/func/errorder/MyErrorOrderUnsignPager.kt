/*
 * Pages a fixed number of ErrorOrderUnSignListFragment instances, set by size, giving each page a
 * type number from 1 to 3 and a matching fixed title.
 */
package com.renvodor.exp.func.errorder

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class MyErrorOrderUnsignPager(manager: FragmentManager, val size: Int) : FragmentStatePagerAdapter(manager) {

    override fun getPageTitle(position: Int): CharSequence? {
        val titles = mutableListOf<CharSequence?>("未处理", "处理中", "已完成")
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Position 0 gets type 1 and position 1 gets type 2; every other position falls
            // through to type 3.
            0 -> ErrorOrderUnSignListFragment().setType(1)
            1 -> ErrorOrderUnSignListFragment().setType(2)
            else -> ErrorOrderUnSignListFragment().setType(3)
        }
    }

    override fun getCount(): Int = size
}
