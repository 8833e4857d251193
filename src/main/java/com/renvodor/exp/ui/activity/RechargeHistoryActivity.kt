/*
 * Shows the recharge history as a pull-to-refresh list. The presenter is attached in initData, and
 * both start and every swipe refresh ask it for records. The list it returns reaches setData,
 * which swaps the adapter contents and stops the refresh spinner. The list's layout manager,
 * adapter and empty-state view are wired in initListener.
 */
package com.renvodor.exp.ui.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.info.PayInfo
import com.renvodor.exp.mvp.contract.REchangeContract
import com.renvodor.exp.mvp.presenter.ReChangePresenter
import com.renvodor.exp.ui.adapter.ReChangeAdapter
import com.renvodor.exp.utils.LoadingAnimatorUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import java.util.ArrayList

/**
 * 充值记录
 *
 */

class RechargeHistoryActivity : BaseActivity(), REchangeContract.View {

    private val presenter by lazy { ReChangePresenter() }

    private val adapter by lazy { ReChangeAdapter() }

    /**
     * Replaces the whole list rather than appending to it, so each refresh shows only the latest
     * result; clearing isRefreshing here is what ends the swipe indicator.
     */
    override fun setData(data: ArrayList<PayInfo>) {
        adapter.setNewData(data)
        adapter.notifyDataSetChanged()
        findViewById<SwipeRefreshLayout>(R.id.rechange_history_swipe).isRefreshing = false

    }

    override fun showLoading() {
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(this)
    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
    }

    override fun initData() {
        presenter.attachView(this)
    }

    override fun initView() {
        // A pull gesture re-runs the same request as start, so the first load and every refresh
        // both end in setData.
        findViewById<SwipeRefreshLayout>(R.id.rechange_history_swipe).setOnRefreshListener {
           presenter.getRechargeForegift()
        }
    }

    override fun initListener() {
        val titleBar = findViewById<CommonTitleBar>(R.id.recharge_history_title_bar)
        titleBar.leftCustomView.setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recharge_history_rcy).layoutManager = LinearLayoutManager(baseContext)
        findViewById<RecyclerView>(R.id.recharge_history_rcy).adapter = adapter
        setListEmptyView()
    }
    /**
     * Builds the placeholder the adapter shows when the list is empty: its action button is
     * hidden, leaving only a no-records message and an image.
     */
    private fun setListEmptyView() {
        val emptyView = View.inflate(baseContext, R.layout.empty_data, null)
        adapter.emptyView = emptyView
        val emptyText = emptyView.findViewById<TextView>(R.id.empty_btn)
        emptyText.visibility = View.GONE

        val emptyMsg = emptyView.findViewById<TextView>(R.id.empty_msg)

        emptyMsg.text = "还没有相关的充值记录哦~"
        val emptyImg = emptyView.findViewById<ImageView>(R.id.empty_img)
        emptyImg.setImageResource(R.mipmap.empty_text)

    }
    override fun start() {
        presenter.getRechargeForegift()
    }

    override fun layoutId(): Int = R.layout.activity_recharge_history
}
