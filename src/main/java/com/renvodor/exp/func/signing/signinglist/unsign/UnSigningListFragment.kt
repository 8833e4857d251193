package com.renvodor.exp.func.signing.signinglist.unsign

import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.func.signing.SigningDetailsActivity
import com.renvodor.exp.temp.TemplateListOneStyleFragment
import com.renvodor.exp.ui.adapter.UnSignAdapter

/**
 * List screen for orders not yet signed, one row per order, built in code like the signed list.
 */
class UnSigningListFragment : TemplateListOneStyleFragment<String>() {

    companion object {
        fun newInstance(): BaseFragment = UnSigningListFragment()
    }

    /**
     * The same five rows on every refresh.
     */
    override fun refresh() {
        // Row n reads as the unsigned label followed by n, counting from 1.
        setNewData(List(5) { "未签收 ${it + 1}" })
    }

    /**
     * The rows are fixed: there is no next page.
     */
    override fun isLoadMore(): Boolean = false

    var mAdapter: UnSignAdapter? = null

    /**
     * A row, or its sign button, opens the signing details.
     */
    override fun getAdapter(): BaseQuickAdapter<String, BaseViewHolder> {
        // The adapter is built once and kept. Each call sets the listeners again, replacing the
        // earlier ones.
        val adapter = mAdapter ?: UnSignAdapter().also { mAdapter = it }
        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(Intent(context, SigningDetailsActivity::class.java))
        }
        // Of the row's child views, only the sign button opens the details.
        adapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.sign_btn) startActivity(Intent(context, SigningDetailsActivity::class.java))
        }
        return adapter
    }
}
