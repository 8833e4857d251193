/*
 * Shows one order's progress in two tabs, a state fragment and a map fragment, hosted in a
 * ViewPager. The order id comes from saved state or the launching intent. start then asks the
 * presenter for the order's courier data and its step times. The results return through
 * onGetOrderCourierComplete and grabTheOrder, which forward them to every tab fragment as a
 * ProcessOrderDetailContract.ChildView. A ProcessOrderEvent posted on RxBus refetches the order,
 * and that subscription is dropped in onDestroy.
 */
package com.renvodor.exp.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.base.BaseFragmentAdapter
import com.renvodor.exp.data.event.ProcessOrderEvent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.StepTimeDate
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.ProcessOrderDetailContract
import com.renvodor.exp.mvp.presenter.ProcessOrderDetailPresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.fragment.ProcessDetailMapFragment
import com.renvodor.exp.ui.fragment.ProcessDetailStateFragment
import com.renvodor.exp.utils.LoadingAnimatorUtils
import com.flyco.tablayout.SlidingTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import io.reactivex.functions.Consumer

class ProcessOrderDetailActivity : BaseActivity(), ProcessOrderDetailContract.View {

    /**
     * Returns the order from the last successful load, or null before the first one arrives.
     */
    override fun getOrderCourierData(): Order? {
        return orderData
    }

    private val presenter: ProcessOrderDetailPresenter by lazy { ProcessOrderDetailPresenter() }
    private lateinit var tabAdapter: BaseFragmentAdapter
    private lateinit var tabTitleArray: Array<String>

    private var orderData: Order? = null

    var orderId:String? = null

    init {
        presenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_process_order_detail

    override fun start() {
        // An id in the intent replaces one restored in onCreate. When neither exists, no request
        // is made.
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
        }
        if(orderId != null){
            presenter.getOrderCourier(orderId!!)
            presenter.reqGrabTheOrder(orderId!!)
        }
    }

    override fun initData() {
        tabTitleArray = resources.getStringArray(R.array.process_detail_tabs_array)
        // getDefaultFragments reads tabTitleArray, so the titles must be loaded first.
        tabAdapter = BaseFragmentAdapter(supportFragmentManager, getDefaultFragments(), tabTitleArray.toList())
    }

    private fun getDefaultFragments(): List<Fragment> {
        val fragments = mutableListOf<Fragment>()
        // Only indices 0 and 1 add a fragment, so three titles would still give two fragments.
        tabTitleArray.toList().forEachIndexed { index, _ ->
            when (index) {
                0 -> fragments.add(ProcessDetailStateFragment())
                1 -> fragments.add(ProcessDetailMapFragment())
            }
        }
        return fragments
    }

    override fun initView() {
        findViewById<ViewPager>(R.id.process_detail_view_pager).adapter = tabAdapter
        findViewById<SlidingTabLayout>(R.id.process_detail_tab_layout)
                .setViewPager(findViewById<ViewPager>(R.id.process_detail_view_pager))

        // The subscription is stored under this activity so that RxBus.unRegister(this) in
        // onDestroy can dispose of it. Events only refetch when an order id is known.
        RxBus.add(this, RxBus.register(ProcessOrderEvent::class.java).subscribe(object : Consumer<ProcessOrderEvent> {
            override fun accept(t: ProcessOrderEvent) {
                orderId?.let { presenter.getOrderCourier(it) }
            }
        }))
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unRegister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The id is restored before super.onCreate runs, so it is already in place during the base
        // class's creation work.
        if (savedInstanceState != null && savedInstanceState.containsKey("orderId")) {
            orderId = savedInstanceState.getString("orderId")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads back; a null id is stored as null.
        outState?.putString("orderId", orderId)
    }

    override fun initListener() {
        findViewById<CommonTitleBar>(R.id.process_detail_title_bar)
                .getLeftCustomView().setOnClickListener { v -> finish() }
    }

    override fun showError(msg: String) {
        msg.showToast()
    }

    override fun showLoading() {
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(this)
    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
    }

    override fun onGetOrderCourierComplete(data: Order) {
        orderData = data
        // Each fragment in the adapter is cast to ChildView, so a fragment that does not implement
        // it throws ClassCastException. The null check on orderData never skips, because it was
        // just assigned a non-null value.
        for (fragment in tabAdapter.fragments!!) {
            if (orderData != null) {
                (fragment as ProcessOrderDetailContract.ChildView).notifyDataChanged(orderData!!)
            }
        }
    }

    /**
     * The step times go unchanged to every fragment, with the same cast requirement as the order
     * data.
     */
    override fun grabTheOrder(data: List<StepTimeDate>) {
        for (fragment in tabAdapter.fragments!!) {
            (fragment as ProcessOrderDetailContract.ChildView).grabTheOrder(data)
        }
    }


}
