package com.renvodor.exp.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import com.renvodor.exp.kotlin.BPLazy

/**
 * Pages whose fragments can be swapped with setFragments, a swapped-out fragment being removed
 * and destroyed; each title is the BPLazy tag, with its value as a badge count when above 0.
 */
class BaseFragmentLazyTitleAdapter(fm: FragmentManager, private var fragments: List<Fragment>, private var titles: List<BPLazy<Int, String>>) : FragmentStatePagerAdapter(fm) {

    fun setTitle(titles: List<BPLazy<Int, String>>): BaseFragmentLazyTitleAdapter {
        this.titles = titles
        // Returns this for chaining. It does not redraw the tabs by itself.
        return this
    }

    fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A fragment no longer in the list gets POSITION_NONE, so notifyDataSetChanged removes and
     * destroys it.
     */
    override fun getItemPosition(item: Any): Int = fragments.indexOf(item).takeIf { it >= 0 } ?: PagerAdapter.POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)?.let {
        // E.g. tag "Orders" with value 3 reads "Orders(3)". A value of 0 or less shows the tag
        // alone.
        if (it.value() > 0) "${it.tag}(${it.value()})" else it.tag
    }
}
