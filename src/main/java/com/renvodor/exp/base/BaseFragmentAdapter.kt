/*
 * Serves a fixed list of fragments to a pager, with titles matched to them by index.
 */
package com.renvodor.exp.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of fixed fragments with fixed titles.
 */
open class BaseFragmentAdapter(fm: FragmentManager, val fragments: List<Fragment>, private val titles: List<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Gives no title, rather than throwing, when titles is shorter than fragments.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
