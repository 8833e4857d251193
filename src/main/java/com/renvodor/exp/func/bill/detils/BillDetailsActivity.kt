/*
 * Shows a paged list of income or expense records for one period, chosen by the type, time and
 * dateDesc extras that startActivity puts in the intent. Loads go through the presenter with time
 * and type on first start, on pull-to-refresh and when the list scrolls to its end. The presenter
 * answers through setData or loadFailed, which feed the shared adapter and the summary views.
 */
package com.renvodor.exp.func.bill.detils

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.ViewStub
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.info.IncomeDay
import com.renvodor.exp.data.info.IncomeDetails
import com.renvodor.exp.mvp.contract.BillDetilsContract
import com.renvodor.exp.mvp.presenter.BillDetilsPresenter
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import java.math.BigDecimal

class BillDetailsActivity : BaseActivity(), BillDetilsContract.View {

    /**
     * Type 0 selects the income view and any other value selects expense, both for the titles here
     * and for the sign the adapter puts on amounts.
     */
    var mType :Int ?= null
    var mTime :String ?= null
    var dateDesc :String ?=null

    /**
     * One adapter is shared by the list; setData appends to it and clears it only for page 1.
     */
    var mAdapter = BillDetailsAdapter()

    override fun layoutId(): Int {
        return R.layout.activity_bill
    }


    override fun initData() {
        // The keys must match the ones startActivity writes. A missing type reads as 0 (income),
        // and a missing time leaves mTime null, so every load below is skipped.
        dateDesc = intent.getStringExtra("dateDesc")
        mTime = intent.getStringExtra("time")
        mType = intent.getIntExtra("type",0)
        // The presenter must know this view before any load, since its results come back through
        // setData and loadFailed.
        mPresenter.setView(this)
    }

    override fun initView() {
        findViewById<ViewStub>(R.id.billing_details_title)?.inflate()
        findViewById<CommonTitleBar>(R.id.billing_bar)?.leftImageButton?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.billing_details_month).text = dateDesc
    }

    override fun initListener() {
        // Set before the adapter is attached, so the first rows already get the right sign.
        mAdapter.setType(mType)
        findViewById<RecyclerView>(R.id.billing_list)?.adapter = mAdapter
        mAdapter.setEnableLoadMore(true)
        mAdapter.setEmptyView(R.layout.rcy_data_empty,findViewById<RecyclerView>(R.id.billing_list))
        // Load-more and refresh both pass the same time and type, and the page number reaches
        // setData from the presenter.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mTime?.let {
                mType?.let { it1 ->
                    mPresenter.loadMore(it, it1) } }

        },findViewById<RecyclerView>(R.id.billing_list))
        findViewById<SwipeRefreshLayout>(R.id.billing_swipe)?.setOnRefreshListener {
            mTime?.let {
                mType?.let { it1 ->
                    mPresenter.loadData(it, it1)
                } }
        }
        findViewById<CommonTitleBar>(R.id.billing_bar)?.centerTextView?.text = if (mType==0) "收入明细" else "支出明细"
        findViewById<CommonTitleBar>(R.id.billing_bar)?.leftCustomView?.setOnClickListener { finish() }
    }

    override fun start() {
        mTime?.let { mType?.let { it1 -> mPresenter.loadData(it, it1) }
        }
    }

    override fun setData(incomeDay: IncomeDay?,mPage :Int) {
        var data = ArrayList<IncomeDetails>()
        // Page 1 is a fresh load such as a refresh, so old rows are dropped before the new ones
        // are appended; later pages only append.
        if (mPage==1)
            mAdapter.setNewData(ArrayList())
        incomeDay?.incomes?.let {
            for (item in it)
                data.add(item)
        }
        mAdapter.addData(data)

        findViewById<SwipeRefreshLayout>(R.id.billing_swipe)?.isRefreshing = false
        // An empty page ends paging so the adapter stops asking for more; a non-empty one lets it
        // request the next page.
        if (data.isEmpty())
            mAdapter.loadMoreEnd()
        else
            mAdapter.loadMoreComplete()
        findViewById<TextView>(R.id.billing_details_all_page).text = String.format("总计%d单",incomeDay?.totalNum)
        findViewById<TextView>(R.id.billing_details_all_tag).text = if (mType==0) "收入总计" else "支出总计"
        // A null total becomes 0 and is shown as ¥0.00; the value is fixed at two decimals, so 3.5
        // gives ¥3.50.
        findViewById<TextView>(R.id.billing_details_all).text = "¥"+ BigDecimal(incomeDay?.totalIncome?:0.00).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString()
        // Income breaks down into four parts and expense into two; redPackage uses %s, so it is
        // printed as it stands rather than with two decimals.
        if (mType==0)
            findViewById<TextView>(R.id.billing_details_dsc).text = String.format("快件¥%.2f 打赏¥%.2f 退单¥%.2f 奖励¥%s",
                    incomeDay?.sendIncome ?: 0.0,
                    incomeDay?.reward ?: 0.0,incomeDay?.refundIncome ?: 0.0
                    ,incomeDay?.redPackage)
        else
            findViewById<TextView>(R.id.billing_details_dsc).text = String.format("保险¥%.2f 延时扣款¥%.2f",
                    incomeDay?.insuranceExpense ?: 0.0,incomeDay?.delayExpense ?: 0.0)
    }

    /**
     * Stops the refresh spinner and puts the load-more footer into its failed state, so neither
     * stays stuck loading.
     */
    override fun loadFailed() {
        findViewById<SwipeRefreshLayout>(R.id.billing_swipe)?.isRefreshing = false
        mAdapter.loadMoreFail()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }


    var mPresenter :BillDetilsContract.Presenter = BillDetilsPresenter()

    companion object {
        // This is where the extras that initData reads are written.
        fun startActivity(activity: Activity,type:Int,time:String,dateDesc : String)
        {
            val intent = Intent(activity,BillDetailsActivity::class.java)
            intent.putExtra("type",type)
            intent.putExtra("time",time)
            intent.putExtra("dateDesc",dateDesc)
            activity.startActivity(intent)
        }
    }


}
