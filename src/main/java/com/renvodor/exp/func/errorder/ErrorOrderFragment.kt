/*
 * Lists error orders grouped by day, on top of the template list fragment. Refresh and load-more
 * ask the presenter for a page, and the presenter answers through errorOrderList. That method
 * flattens the date-keyed map into header and order rows, then replaces or extends the adapter
 * data according to the page number. Tapping an order row opens its details.
 */
package com.renvodor.exp.func.errorder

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

class ErrorOrderFragment : TemplateListOneStyleFragment<SectionEntity<OrderHistoryInfo>>(), ErrorOrderContract.View {
    /**
     * Built along with the fragment and given this view, so its results come back through
     * errorOrderList.
     */
    val presenter = ErrorOrderPresenter(this)

    override fun errorOrderList(data: Map<String, List<OrderHistoryInfo>>?) {
        val listData = ArrayList<SectionEntity<OrderHistoryInfo>>()

        // The comparator returns the whole-day gap from key to key2, so "03月05日" against "03月02日"
        // gives -3 and the later day sorts first. The pattern has no year, so every key parses
        // into the same default year. A key that does not match the pattern makes parse throw.
        val sdf = SimpleDateFormat("MM月dd日")
        // date keys, newest day first
        val keys = data?.keys?.sortedWith(Comparator { key, key2 -> ((sdf.parse(key2).time - sdf.parse(key).time)/ (60 * 60 * 24 * 1000)).toInt() })
        keys?.forEach { key ->
            listData.add(ErrorOrderSection(true, key))
            data?.get(key)?.forEach {
                listData.add(ErrorOrderSection(it))
            }
        }
        // Page 1 is a fresh load and replaces the rows, while later pages are appended. A day
        // split across two pages therefore gets a second header.
        if (mPage == 1) {
            setNewData(listData)
        } else {
            appendData(listData)
        }
    }

    override fun refresh() {
        // Refresh always asks for page 1 with 0 as the last argument. loadMoreData passes the
        // template's current page instead.
        presenter.loadErrorOrder(2, 1, 0)
    }

    override fun loadMoreData(mPage: Int) {
        presenter.loadErrorOrder(2, mPage, 0)
    }

    override fun getAdapter() = ErrorOrderAdapter()

    override fun configAdapter(adapter: BaseQuickAdapter<SectionEntity<OrderHistoryInfo>, BaseViewHolder>) {
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Clicks on header rows do nothing. An order row opens nothing when its orderId is
                // null or the fragment has no activity.
                val item = adapter.getItem(position) as SectionEntity<OrderHistoryInfo>
                if (!item.isHeader) {
                    activity?.let { host ->
                        item.t?.orderId?.apply { OrderDetailsUnSignActivity.startActivity(host, this) }
                    }


                }
            }

        }
    }
}
