/*
 * Shows a month's bill as a list of income and expense rows, filtered by three tabs. The month
 * label's tag holds the "yyyy-MM" key passed to BillPresenter.loadData, while its text holds the
 * display form. Both are set at startup from the current month and reset whenever a month is
 * picked in the dialog. The presenter answers through setData, which rebuilds mData and then
 * refilters it for the current tab via upViewData; tab changes call only upViewData. Tapping a row
 * opens BillDetailsActivity with that row's type and date.
 */
package com.renvodor.exp.func.bill

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.info.IncomeMonth
import com.renvodor.exp.data.info.ShowIncome
import com.renvodor.exp.func.bill.detils.BillDetailsActivity
import com.renvodor.exp.mvp.contract.BillContract
import com.renvodor.exp.mvp.presenter.BillPresenter
import com.renvodor.model.baseview.pickerview.builder.OptionsPickerBuilder
import com.renvodor.model.baseview.pickerview.listener.CustomListener
import com.renvodor.model.baseview.pickerview.listener.OnOptionsSelectListener
import com.renvodor.model.baseview.pickerview.view.OptionsPickerView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.common.collect.Collections2
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import java.util.ArrayList
import java.util.Calendar

class BillActivity: BaseActivity(), BillContract.View {

    override fun layoutId(): Int = R.layout.activity_bill

    /**
     * The view is attached in initData, so loadData must not be called before it.
     */
    private val mPresenter = BillPresenter()

    /**
     * Rebuilt on every showDataSelect call. Its listeners read this field rather than a local so
     * they reach the current picker.
     */
    private var dialog:OptionsPickerView<Any>? = null

    private var mAdapter = BillAdapter()

    /**
     * Holds the unfiltered rows from the last setData; the adapter only ever gets filtered copies.
     */
    private val mData = ArrayList<ShowIncome>()

    override fun initData() {
        mPresenter.setView(this)
    }

    override fun initView() {
        // A ViewStub can be inflated only once, so initView must run once per activity.
        findViewById<ViewStub>(R.id.billing_title).inflate()

        findTitleAndSet()
        val billingList = findViewById<RecyclerView>(R.id.billing_list)
        billingList.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val income = mAdapter.getItem(i) as ShowIncome
            // The row's showType (0 income, 1 expense) tells the details screen which side to
            // show.
            BillDetailsActivity.startActivity(this, income.showType, income.date, income.dateDesc)
        }

        val rcy = findViewById<RecyclerView?>(R.id.billing_list)
        mAdapter.setEmptyView(R.layout.rcy_data_empty, rcy!!)

        val bar = findViewById<CommonTitleBar?>(R.id.billing_bar)
        bar?.leftCustomView?.setOnClickListener { finish() }

    }

    override fun initListener() {
        findViewById<SwipeRefreshLayout>(R.id.billing_swipe).setOnRefreshListener {
            // The tag is the key set in findTitleAndSet or showDataSelect; the String cast fails
            // if it was never set.
            val timeShow = findViewById<TextView>(R.id.billing_details_month).tag as String
            mPresenter.loadData(timeShow)
        }
    }

    override fun start() {
        // Keeps the empty view hidden until setData turns it back on after the first result
        // arrives.
        mAdapter.isUseEmpty(false)
        val timeShow = findViewById<TextView>(R.id.billing_details_month).tag as String
        mPresenter.loadData(timeShow)
    }

    /**
     * Reselecting the active tab does nothing, since the list already matches it.
     */
    private fun getSelectTab() = object :OnTabSelectListener{
        override fun onTabSelect(position: Int) {
            upViewData(position)
        }

        override fun onTabReselect(position: Int) {
        }
    }

    private fun findTitleAndSet() {
        val mTabEntities = ArrayList<CustomTabEntity>()
        // Tab order matters: upViewData maps positions 0, 1 and 2 to all, type 0 and non-zero
        // types.
        mTabEntities.add(object :CustomOnlyTextTabEntity(){
            override fun getTabTitle(): String? {
                return "全部"
            }
        })
        mTabEntities.add(object :CustomOnlyTextTabEntity(){
            override fun getTabTitle(): String? {
                return "收入"
            }
        })
        mTabEntities.add(object :CustomOnlyTextTabEntity(){
            override fun getTabTitle(): String? {
                return "支出"
            }
        })

        val tabLayout = findViewById<CommonTabLayout>(R.id.billing_details_tab)
        tabLayout.setTabData(mTabEntities)
        findViewById<LinearLayout>(R.id.billing_details_month_space).setOnClickListener {
            showDataSelect()
        }

        // Calendar.MONTH is zero-based, so month index 2 is printed as 03, both in the key and in
        // the label.
        findViewById<TextView>(R.id.billing_details_month).tag = getTimeShow("%s-%02d")
        findViewById<TextView>(R.id.billing_details_month).text = getTimeShow("%s年%02d月")
        findViewById<CommonTabLayout>(R.id.billing_details_tab).setOnTabSelectListener(getSelectTab())
    }

    private fun getTimeShow(format: String): String = Calendar.getInstance().let {
        String.format(format, it.get(Calendar.YEAR).toString(), it.get(Calendar.MONTH) + 1)
    }

    /**
     * Rows with a zero price are hidden on every tab. An unknown position yields an empty list.
     * Guava's filter returns a live view over mData, so it is copied into a new list; otherwise
     * the adapter's data would change when setData clears mData.
     */
    private fun upViewData(position: Int) {
        val filter = when (position) {
            0 -> Collections2.filter(mData) {
                (it?.price ?: 0.0) != 0.0
            }
            1 -> Collections2.filter(mData) {
                (it?.showType ?: 0) == 0 && ((it?.price ?: 0.0) != 0.0)
            }
            2 -> Collections2.filter(mData) {
                (it?.showType ?: 0) != 0 && ((it?.price ?: 0.0) != 0.0)
            }
            else -> null
        }
        ArrayList<ShowIncome>().let {
            if (filter != null) {
                it.addAll(filter)
            }
            mAdapter.setNewData(it)
        }
    }

    /**
     * Offers the current month and the two before it, grouped by year. If the current month is
     * January, for example, the year list has two entries: the current year with ["1"], and the
     * previous year with ["12", "11"].
     */
    private fun showDataSelect() {
        dialog = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                val select = dialog?.getSelect(options1, options2, options3)
                if (select != null) {
                    findViewById<TextView>(R.id.billing_details_month).tag =
                            String.format("%s-%02d", select[0], (select[1] as String).toInt())
                    findViewById<TextView>(R.id.billing_details_month).text =
                            String.format("%s年%02d月", select[0], (select[1] as String).toInt())
                    val timeShow = findViewById<TextView>(R.id.billing_details_month).tag as String
                    mPresenter.loadData(timeShow)
                }
                // Runs even when nothing was selected. The tab is reset so the reloaded data is
                // first shown unfiltered.
                findViewById<CommonTabLayout>(R.id.billing_details_tab).setCurrentTab(0)
            }
        })
                .setLayoutRes(R.layout.pickview_common_view, object : CustomListener {
                    override fun customLayout(v: View) {
                        val titleView = v.findViewById<TextView>(R.id.pick_view_title)
                        titleView.text = "选择日期"
                        val finalTvSubmit = v.findViewById<TextView>(R.id.pick_view_determine)
                        val ivCancel = v.findViewById<ImageView>(R.id.pick_view_close)
                        finalTvSubmit.setOnClickListener { v ->
                            dialog!!.returnData()
                            dialog!!.dismiss()
                        }

                        ivCancel.setOnClickListener { dialog!!.dismiss() }

                    }
                })
                .build()

        val rangeList = ArrayList<String>()
        val timeItem = ArrayList<ArrayList<String>>()

        var cal = Calendar.getInstance()

        // A new inner list starts only when a new year appears, keeping timeItem index-aligned
        // with rangeList.
        var tmpListItem = ArrayList<String>()
        for (i in 0..2) {
            var item = (cal.get(Calendar.MONTH) + 1).toString()
            var year = cal.get(Calendar.YEAR).toString()
            if (!rangeList.contains(year)){
                rangeList.add(year)
                tmpListItem = ArrayList()
                timeItem.add(tmpListItem)
            }
            tmpListItem.add(item)

            // One month back, into December of the previous year from January, which is why the
            // year is read again on each pass; a day past the month's end becomes its last day.
            cal.add(Calendar.MONTH, -1)
        }

        // Both lists must be filled before setPicker, since the picker pairs each year with its
        // month list by index.
        dialog?.setPicker(rangeList, timeItem)
        dialog?.show()

    }

    /**
     * Each month entry becomes two rows from the same date: its income as type 0 and its expense
     * as type 1. A null result clears the list but leaves the summary texts unchanged.
     */
    override fun setData(time: IncomeMonth?) {
        mAdapter.isUseEmpty(true)

        if (time != null) {
            findViewById<TextView>(R.id.billing_details_all_page).text = "总计${time.totalNum}单"
            findViewById<TextView>(R.id.billing_details_dsc).text =
                    "收入¥${time.totalIncome}    支出¥${time.totalExpense}"
        }

        mData.clear()
        time?.incomes?.forEach {
            mData.add(ShowIncome(it.date, it.dateDesc, it.income, it.num, 0))
            mData.add(ShowIncome(it.date, it.dateDesc, it.expense, it.num, 1))
        }

        val cmt = findViewById<CommonTabLayout>(R.id.billing_details_tab)
        // The current tab is reapplied so a refresh does not reset the user's filter.
        upViewData(cmt.currentTab)


        // Ends the pull-to-refresh spinner, whether the refresh came from a swipe or from another
        // load.
        findViewById<SwipeRefreshLayout>(R.id.billing_swipe)?.isRefreshing = false
    }


    /**
     * Text-only tabs: both icons are 0, and each subclass supplies its own title.
     */
    private open class CustomOnlyTextTabEntity : CustomTabEntity {

        override fun getTabTitle(): String? {
            return null
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }

    }

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, BillActivity::class.java))
        }
    }
}
