/*
 * Shows a recharge or withdrawal record list, chosen by the "type" extra. ListActPresenter does
 * the loading, and this activity, as its view, renders pages into one RechangeWithdrawalAdapter.
 * The presenter receives its title bar, data source, swipe layout and recycler through the init
 * methods. start requests a page through loadMore, and the presenter reports back through setData
 * and loadOver.
 */
package com.renvodor.exp.func.withdrawalrecoding

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.mvp.contract.ListActContract
import com.renvodor.exp.mvp.presenter.ListActPresenter
import com.renvodor.view.func.rechangewithdrawal.RechangeListData
import com.renvodor.view.func.rechangewithdrawal.RechangeWithdrawalAdapter
import com.renvodor.view.func.rechangewithdrawal.WithdrawalListData
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class RechangeWithdrawalActivity : BaseActivity(), ListActContract.View {

    override fun initView() {
        listPresenter.initView(findViewById<CommonTitleBar>(R.id.list_title_bar))
        listPresenter.setView(this)
    }

    companion object {
        const val TYPE_RECHANGE = 1
        const val TYPE_WITHDRAWAL = 2
        /**
         * Writes the "title" and "type" extras; initData reads "type", and the whole intent is
         * handed to initTitle.
         */
        fun startActivity(activity: Activity, title: String, type: Int) {
            activity.startActivity(Intent(activity, RechangeWithdrawalActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("type", type))
        }
    }

    private val listPresenter = ListActPresenter()
    override fun initData() {
        // A null intent or a missing extra falls back to TYPE_RECHANGE. Any other value matches
        // neither branch, so no list data is set on the presenter.
        when (intent?.getIntExtra("type", TYPE_RECHANGE) ?: TYPE_RECHANGE) {
            TYPE_RECHANGE -> listPresenter.setListData(RechangeListData())
            TYPE_WITHDRAWAL -> listPresenter.setListData(WithdrawalListData())
        }
        listPresenter.initTitle(findViewById<CommonTitleBar>(R.id.list_title_bar), intent)
    }

    override fun initListener() {
        // 标题设置
        val listTitleBar: CommonTitleBar = findViewById(R.id.list_title_bar)
        listTitleBar.leftCustomView.setOnClickListener { finish() }
        // 初始化列表控件
        listPresenter.setList(findViewById<SwipeRefreshLayout>(R.id.list_swipe), findViewById<RecyclerView>(R.id.list_rcy))

        findViewById<RecyclerView>(R.id.list_rcy).adapter = mAdapter
        // Passing true ends load-more with its footer hidden, so no footer shows before a page
        // arrives.
        mAdapter.loadMoreEnd(true)
        mAdapter.setOnLoadMoreListener({ listPresenter.loadMore() }, findViewById<RecyclerView>(R.id.list_rcy))
        // This layout is shown while the adapter holds no items.
        mAdapter.setEmptyView(R.layout.rcy_data_empty, findViewById<RecyclerView>(R.id.list_rcy))
    }

    override fun layoutId(): Int = R.layout.activity_list

    val mAdapter: RechangeWithdrawalAdapter = RechangeWithdrawalAdapter()

    override fun start() {
        listPresenter.loadMore()
    }

    override fun loadOver() {
        findViewById<SwipeRefreshLayout>(R.id.list_swipe).isRefreshing = false
    }

    override fun setData(data: List<Any>, page: Int) {
        // Page 1 clears the list first. An empty page ends load-more; otherwise load-more is
        // marked complete so the next page can be requested. For example, page 1 with no items
        // leaves the list empty and the empty view shows, while page 3 with 10 items appends them
        // after pages 1 and 2.
        if (page == 1) {
            mAdapter.setNewData(arrayListOf())
        }
        if (data.isEmpty()) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
        }

        mAdapter.addData(data)
    }
}
