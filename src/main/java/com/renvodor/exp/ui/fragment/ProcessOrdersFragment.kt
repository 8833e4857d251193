/*
 * Shows the user's in-process orders in a list and lets them open, scan or transfer an order.
 * ProcessOrdersPresenter fetches the orders and calls back into this view, which fills the
 * adapter, updates the HomeActivity title count, toggles the empty layout and stops both refresh
 * spinners. A fetch starts on a HomeSelectEvent for page 2, on any OrderEvent, when either swipe
 * layout is pulled, on resume while visible, or from lazyLoad. Bus subscriptions are registered
 * under this fragment in initView and released together in onDestroy.
 */
package com.renvodor.exp.ui.fragment

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.data.event.HomeSelectEvent
import com.renvodor.exp.data.event.OrderEvent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.func.recommend.RecommendActivity
import com.renvodor.exp.func.reward.RewardActivity
import com.renvodor.exp.mvp.contract.ProcessOrdersContract
import com.renvodor.exp.mvp.presenter.ProcessOrdersPresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.activity.HomeActivity
import com.renvodor.exp.ui.activity.ProcessOrderDetailActivity
import com.renvodor.exp.ui.adapter.ProcessOrdersAdapter
import com.renvodor.exp.ui.dialog.OrderScanDialog
import com.renvodor.exp.ui.dialog.OrderTransferDialog
import com.renvodor.exp.ui.popup.TwoItemPopupWindow
import com.renvodor.exp.utils.LoadingAnimatorUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_process_orders.*

class ProcessOrdersFragment : BaseFragment(), ProcessOrdersContract.View {


    // The presenter is created on first access. The init block forces that at construction, so the
    // presenter already holds this view before any lifecycle callback runs.
    private val presenter by lazy { ProcessOrdersPresenter() }
    private lateinit var adapter: ProcessOrdersAdapter

    init {
        presenter.attachView(this)
    }

    // Presenter work is stopped first, then the adapter is cleared. The adapter is lateinit, so
    // this step relies on initView having run. Last, every bus subscription added under this
    // fragment is dropped.
    override fun onDestroy() {
        super.onDestroy()
        presenter.disComposite()
        adapter.clean()
        RxBus.unRegister(this)
    }

    override fun initView() {
        adapter = ProcessOrdersAdapter(mutableListOf())
        fg_process_rcy.adapter = adapter
        fg_process_rcy.layoutManager = LinearLayoutManager(context)

        // Reloads only when the home screen switches to page 2 and ignores other page selections.
        // The disposable is stored under this fragment so onDestroy can release it.
        RxBus.register(HomeSelectEvent::class.java).subscribe(object : Consumer<HomeSelectEvent> {
            override fun accept(event: HomeSelectEvent?) {
                if (event!!.page == 2) {
                    presenter.getProcessOrders()
                }
            }
        }).let {
            RxBus.add(this, it)
        }

        // Any OrderEvent, whatever its content, triggers a full reload of the list.
        RxBus.register(OrderEvent::class.java).subscribe(object : Consumer<OrderEvent?> {
            override fun accept(event: OrderEvent?) {
                presenter.getProcessOrders()
            }
        }).let {
            RxBus.add(this, it)
        }

    }

    override fun initViewListener() {
        adapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.data.size <= position) return@setOnItemClickListener
            // Positions at or past the data size were rejected above, so only real order rows open
            // the detail screen, keyed by the order id.
            val intent = Intent(context, ProcessOrderDetailActivity::class.java)
            val order = adapter.data[position] as Order
            intent.putExtra("orderId", order.id)
            startActivity(intent)
        }

        // Only the button with id process_order_t_btn is handled, and it shows a two-item popup
        // under the button. The first item builds an OrderScanDialog and the second an
        // OrderTransferDialog for this order. Neither item does anything if the activity is gone
        // or the row has no order id.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val order = this@ProcessOrdersFragment.adapter.getItem(position)
            val id = order?.id
            when (view.id) {
                R.id.process_order_t_btn -> {
                    activity?.let {
                        val twoItemPopupWindow = TwoItemPopupWindow(it)
                        twoItemPopupWindow.oneClickListener = (View.OnClickListener {
                            activity?.let { activity ->
                                id?.let { id ->
                                    OrderScanDialog(
                                            activity,
                                            id
                                    )
                                }
                            }
                        })
                        twoItemPopupWindow.twoClickListener = (View.OnClickListener {
                            activity?.let { activity ->
                                id?.let { id ->
                                    OrderTransferDialog(
                                            activity,
                                            id
                                    )
                                }
                            }
                        })
                        twoItemPopupWindow.showAsDropDown(view)
                    }
                }
            }
        }

        setListEmptyView()

        //设置底部布局
        val view = View(context)
        // A blank footer 1px wide and 60dp tall adds empty space after the last order row.
        view.layoutParams = ViewGroup.LayoutParams(1, SizeUtils.dp2px(60f))
        adapter.setFooterView(view)

        fg_process_swipe.setOnRefreshListener {
            presenter.getProcessOrders()
        }
    }

    private fun setListEmptyView() {
        // The empty layout hides empty_icon and wires three shortcuts: RecommendActivity with page
        // 0, RecommendActivity with page 2, and RewardActivity.
        empty_icon.visibility = View.GONE
        empty_icon_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val i = Intent(activity, RecommendActivity::class.java)
                i.putExtra("page", 0)
                startActivity(i)
            }
        })
        empty_icon_2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val i = Intent(activity, RecommendActivity::class.java)
                i.putExtra("page", 2)
                startActivity(i)
            }
        })
        empty_icon_3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(activity, RewardActivity::class.java))
            }
        })

        // The empty layout has its own swipe refresh, so a user with no orders can still reload.
        empty_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.getProcessOrders()
            }

        })
    }

    override fun getLayoutId() = R.layout.fragment_process_orders

    override fun onResume() {
        super.onResume()
        // Skips the fetch while the fragment is hidden; hidden tabs load through lazyLoad or the
        // page-2 event instead.
        if (isVisible) {
            presenter.getProcessOrders()
        }
    }

    override fun lazyLoad() {
        presenter.getProcessOrders()
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun showLoading() {
        // Needs an attached context; the non-null assertion throws if this is called after detach.
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(context!!)
    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
    }

    override fun onGetProcessOrdersComplete(data: List<Order>) {
        // Replaces the whole list rather than appending to it, so each fetch shows exactly the
        // latest result.
        adapter.setNewData(data)

        activity?.let {
            // Only a HomeActivity host gets the count, written to title slot 2. For example, 3
            // orders passes (2, 3), while an empty list passes (2, 0) and also shows order_empty.
            if (it is HomeActivity) {
                it.setTitleSize(2, data.size)
            }
        }

        if (data.isEmpty()) {
            order_empty.visibility = View.VISIBLE
        } else {
            order_empty.visibility = View.GONE
        }

    }

    override fun onSwipeComplete() {
        // The list spinner is reset only while the fragment is visible, but empty_refresh is reset
        // every time.
        if (isVisible) {
            if (fg_process_swipe.isRefreshing) {
                fg_process_swipe.isRefreshing = false
            }
        }

        empty_refresh.isRefreshing = false
    }

}
