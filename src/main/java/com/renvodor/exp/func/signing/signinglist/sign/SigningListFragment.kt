/*
 * Displays the signing list as section headers followed by rows. refresh builds a fixed list of
 * header and row entities and hands it to setNewData. getAdapter supplies a single SignAdapter,
 * kept in mAdapter and reused, that renders both kinds and opens the signing details screen on a
 * tap.
 */
package com.renvodor.exp.func.signing.signinglist.sign

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.func.signing.SigningDetailsActivity
import com.renvodor.exp.temp.TemplateListMoreStyleFragment
import com.renvodor.exp.ui.adapter.SignAdapter
import com.renvodor.exp.ui.adapter.entity.SignMultiItemEntity
import com.renvodor.exp.ui.adapter.entity.SignTitleMultiItemEntity

class SigningListFragment : TemplateListMoreStyleFragment<MultiItemEntity>() {

    companion object {
        /**
         * Takes no arguments, so the fragment starts with no bundle state, and callers get it
         * typed only as BaseFragment.
         */
        fun newInstance(): BaseFragment = SigningListFragment()
    }

    override fun refresh() {
        // Seven headers, each followed by its rows: 3 in the first section and 5 in each of the
        // other six, giving 40 entries (33 rows). Nothing is read from outside, so every refresh
        // yields the same list.
        arrayListOf(
                SignTitleMultiItemEntity(),
                SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(),
                SignTitleMultiItemEntity(),
                SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(),
                SignTitleMultiItemEntity(),
                SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(),
                SignTitleMultiItemEntity(),
                SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(),
                SignTitleMultiItemEntity(),
                SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(),
                SignTitleMultiItemEntity(),
                SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(),
                SignTitleMultiItemEntity(),
                SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity(), SignMultiItemEntity()
        ).let {
            setNewData(it)
        }
    }

    /**
     * Stays null until the first getAdapter call creates it; later calls return this same
     * instance.
     */
    var mAdapter: SignAdapter? = null

    override fun getAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        if (mAdapter == null) {
            mAdapter = SignAdapter()
        }
        // Runs on every getAdapter call, so each call installs a fresh click listener on the same
        // adapter.
        setListener(mAdapter)
        return mAdapter!!
    }

    private fun setListener(adapter: SignAdapter?) {
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Position is not read, so whichever entry is tapped, the same details screen
                // opens with no extras.
                startActivity(Intent(context, SigningDetailsActivity::class.java))
            }
        })
    }

}
