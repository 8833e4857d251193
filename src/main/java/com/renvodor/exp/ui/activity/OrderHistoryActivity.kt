/*
 * Shows a courier's order history as a paged, pull-to-refresh list whose data comes from a
 * presenter. The presenter is attached when the activity is constructed. initData must create the
 * adapter before any other method here touches it. start, the swipe refresh and scrolling to the
 * end each request data, and replies arrive in getCourierOrderHistoryComplete, which either
 * replaces the list or appends a page. The empty view starts hidden, and only swipAdapter switches
 * it on.
 */
package com.renvodor.exp.ui.activity

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.info.OrderHistoryInfoSection
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.func.errorder.ErrorOrderActivity
import com.renvodor.exp.func.orderOver.OrderDetailsOverActivity
import com.renvodor.exp.mvp.contract.OrderHistoryContract
import com.renvodor.exp.mvp.presenter.OrderHistoryPresenter
import com.renvodor.exp.ui.adapter.OrderHistoryAdapter
import kotlinx.android.synthetic.main.activity_order_history.*

class OrderHistoryActivity :
    BaseActivity(),
    OrderHistoryContract.View {

    private val presenter by lazy {
        OrderHistoryPresenter()
    }

    // Assigned only in initData; any access before that throws
    // UninitializedPropertyAccessException.
    private lateinit var adapter: OrderHistoryAdapter

    // Enables the empty view only when the adapter holds no items, then redraws so the hint
    // appears.
    override fun swipAdapter() {
        if (adapter.data.isEmpty()) {
            adapter.isUseEmpty(true)
            adapter.notifyDataSetChanged()
        }
    }

    init {
        presenter.attachView(this)
    }

    override fun initData() {
        adapter = OrderHistoryAdapter(mutableListOf())
        setListEmptyView()
    }

    private fun setListEmptyView() {
        setEmptyView("去首页抢单", "还没有相关的订单哦~")
        // Hides the empty view so an empty list shows nothing until swipAdapter enables it.
        adapter.isUseEmpty(false)
    }

    private fun setEmptyView(btn: String, msg: String) {
        val view = View.inflate(baseContext, R.layout.empty_data, null)
        adapter.setEmptyView(view)
        val emptyBtn: TextView = view.findViewById(R.id.empty_btn)
        emptyBtn.text = btn
        val emptyMsg: TextView = view.findViewById(R.id.empty_msg)
        emptyMsg.text = msg
        view.findViewById<ImageView>(R.id.empty_img).setImageResource(R.mipmap.empty_text)
        // The button only closes this screen.
        emptyBtn.setOnClickListener {
            finish()
        }

        // A refresh requests the first page again with loadMore false, so the result replaces the
        // whole list.
        findViewById<SwipeRefreshLayout>(R.id.order_history_swipe)
            .setOnRefreshListener {
                presenter.getCourierOrderHistory(false)
            }
    }

    override fun initView() {
        order_history_rcy.adapter = adapter
        order_history_rcy.layoutManager = LinearLayoutManager(this)

    }

    override fun initListener() {
        order_history_title_bar.leftCustomView.setOnClickListener { finish() }
        order_history_title_bar.rightTextView.setOnClickListener {
            startActivity(Intent(baseContext, ErrorOrderActivity::class.java))
        }
        // An item whose t or orderId is null is ignored; otherwise its order id opens the details
        // screen.
        adapter.setOnItemClickListener { adapter, _, i ->
            val data = adapter.data[i] as OrderHistoryInfoSection
            data.t?.let {
                it.orderId?.let {
                    OrderDetailsOverActivity.startActivity(this@OrderHistoryActivity,it)
                }
            }
        }
        adapter.setEnableLoadMore(true)

        // Passes true so the returned page is appended to the list, not swapped in.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            presenter.getCourierOrderHistory(true)
        }, order_history_rcy)
    }

    override fun layoutId() = R.layout.activity_order_history

    override fun showLoading() {
    }

    override fun start() {
        presenter.getCourierOrderHistory(false)
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun dismissLoading() {

    }

    // With loadMore true, a null or empty page calls loadMoreEnd to stop paging; otherwise the
    // page is appended and loadMoreComplete is called. With loadMore false, setNewData replaces
    // the whole list. The refresh spinner is cleared in every case.
    override fun getCourierOrderHistoryComplete(data: List<OrderHistoryInfoSection>?, loadMore: Boolean) {
        order_history_swipe.isRefreshing = false
        if (loadMore) {
            if (data == null || data.isEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.addData(data)
                adapter.loadMoreComplete()
            }
        } else {
            adapter.setNewData(data)
        }
    }

}
