/*
 * Shows the same day-grouped error-order list as the other list fragment. Its requests use 1 as
 * the first argument and mType as the last, so instances differ only by their type. Replies arrive
 * through errorOrderList, which turns the date-keyed map into header and order rows and then
 * replaces or appends them by page.
 */
package com.renvodor.exp.func.errorder

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.renvodor.exp.data.info.OrderHistoryInfo
import com.renvodor.exp.func.orderOver.OrderDetailsUnSignActivity
import com.renvodor.exp.mvp.contract.ErrorOrderContract
import com.renvodor.exp.mvp.presenter.ErrorOrderPresenter
import com.renvodor.exp.temp.TemplateListOneStyleFragment
import java.text.SimpleDateFormat

class ErrorOrderUnSignListFragment : TemplateListOneStyleFragment<SectionEntity<OrderHistoryInfo>>(),
    ErrorOrderContract.View {
    /**
     * Built with the fragment and bound to this view, so every load this instance triggers reports
     * back here.
     */
    val presenter = ErrorOrderPresenter(this)
    /**
     * mType is passed as the last query argument; it defaults to 0 unless setType is called before
     * loading. It is kept in the arguments, so a fragment made anew from saved state keeps it.
     */
    var mType: Int
        get() = arguments?.getInt("type") ?: 0
        set(value) { arguments = Bundle().apply { putInt("type", value) } }

    override fun errorOrderList(data: Map<String, List<OrderHistoryInfo>>?) {
        val listData = ArrayList<SectionEntity<OrderHistoryInfo>>()


        // The comparator yields the day gap from key to key2, so "03月05日" against "03月02日" gives
        // -3 and the newer day comes first. All keys share one default year, and a key that does
        // not match this pattern makes parse throw.
        val sdf = SimpleDateFormat("MM月dd日")
        // date keys, newest day first
        val keys =
            data?.keys?.sortedWith(Comparator { key, key2 -> ((sdf.parse(key2).time - sdf.parse(key).time) / (60 * 60 * 24 * 1000)).toInt() })
        keys?.forEach { key ->
            listData.add(ErrorOrderSection(true, key))
            data?.get(key)?.forEach {
                listData.add(ErrorOrderSection(it))
            }

        }
        // Page 1 replaces the rows and later pages append. A day spanning two pages therefore
        // shows its header twice.
        if (mPage == 1) {
            setNewData(listData)
        } else {
            appendData(listData)
        }
    }

    override fun refresh() {
        // A refresh always asks for page 1 but keeps the fragment's type, which matches what
        // loadMoreData sends for later pages.
        presenter.loadErrorOrder(1, 1, mType)
    }

    override fun loadMoreData(mPage: Int) {
        presenter.loadErrorOrder(1, mPage, mType)
    }

    override fun getAdapter() = ErrorOrderAdapter()

    /**
     * Sets the type through mType's setter, which replaces the whole arguments bundle, so any
     * other argument keys are dropped. Returns this so a fragment can be created and typed in one
     * expression.
     */
    fun setType(type: Int): ErrorOrderUnSignListFragment {
        mType = type
        return this
    }

    override fun configAdapter(adapter: BaseQuickAdapter<SectionEntity<OrderHistoryInfo>, BaseViewHolder>) {
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Header rows ignore clicks. An order row opens its details only when both its
                // orderId and the host activity are present.
                val item = adapter.getItem(position) as SectionEntity<OrderHistoryInfo>
                if (!item.isHeader) {
                    activity?.let { host ->
                        item.t?.orderId?.apply {
                            OrderDetailsUnSignActivity.startActivity(host, this)
                        }
                    }
                }
            }

        }
    }
}
