/*
 * Shows orders that a presenter loads, but lists only the first order, or an empty-state panel
 * when there are none. Each result goes to onGetOriginOrdersComplete, which hands it to the shared
 * mOrderData holder. The lazyData listener, which setLazyData adds to that holder, redraws the
 * list. Reloads come from pull-to-refresh, two RxBus events, a repeating Timer and lazyLoad.
 * setLazyData must be called before the view is built so that initViewListener can apply the held
 * value, and onDestroy ends the timer, the bus subscriptions and the listener.
 */
package com.renvodor.exp.ui.fragment

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.baidu.tts.tools.SharedPreferencesUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.renvodor.exp.Constants
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.data.event.OpenWorkEvent
import com.renvodor.exp.data.event.RefreshOrderEvent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.func.recommend.RecommendActivity
import com.renvodor.exp.func.reward.RewardActivity
import com.renvodor.exp.kotlin.BPLazy
import com.renvodor.exp.kotlin.BPLazyListener
import com.renvodor.exp.mvp.contract.OriginOrdersContract
import com.renvodor.exp.mvp.presenter.OriginOrdersPresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.service.LoopServiceReceiver
import com.renvodor.exp.ui.activity.OriginBatchOrderDetailActivity
import com.renvodor.exp.ui.activity.OriginOrderDetailActivity
import com.renvodor.exp.ui.adapter.OriginOrdersAdapter
import com.renvodor.exp.ui.dialog.WorkOperatingDialog
import com.renvodor.exp.utils.LoadingAnimatorUtils
import com.google.gson.Gson
import java.util.Timer
import java.util.TimerTask

class OriginOrdersFragment : BaseFragment(), OriginOrdersContract.View {

    /**
     * Created on first use, which is the init block below, so the view is attached as soon as the
     * fragment is constructed.
     */
    private val presenter by lazy { OriginOrdersPresenter() }

    /**
     * Starts empty; every fill clears it and then adds at most one order.
     */
    private var adapter: OriginOrdersAdapter = OriginOrdersAdapter(mutableListOf())

    /**
     * Set only by setLazyData; while it is null, results from the presenter are dropped in
     * onGetOriginOrdersComplete.
     */
    var mOrderData: BPLazy<List<Order>, String>? = null

    init {
        presenter.attachView(this)
    }

    /**
     * Keeps only the first element of the list, so a list of three orders leaves one row and hides
     * the empty panel.
     */
    val lazyData: BPLazyListener<List<Order>> = object : BPLazyListener<List<Order>> {
        override fun call(data: List<Order>) {
            // Without a view there is nothing to show; initViewListener applies the value later.
            if (view == null) return
            adapter.setNewData(mutableListOf())
            if (data.isNotEmpty()) {
                adapter.addData(data[0])
                requireView().findViewById<View>(R.id.order_empty).visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.order_empty).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns this so the call can be chained right after the fragment is constructed.
     */
    fun setLazyData(orderData: BPLazy<List<Order>, String>): OriginOrdersFragment {
        this.mOrderData = orderData
        this.mOrderData?.listener?.add(this.lazyData)
        return this;
    }

    override fun getLayoutId(): Int = R.layout.fragment_origin_orders

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.fg_origin_rcy).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.fg_origin_rcy).layoutManager = LinearLayoutManager(context)
    }

    override fun initViewListener() {
        adapter.setOnItemClickListener { adapter, view, position ->
            LogUtils.w(adapter, view, position, adapter.getItem(position))
            // A position past the end of the data ends the click without action.
            if (adapter.data.size <= position) return@setOnItemClickListener
            val item = adapter.data[position] as Order
            val onTheWay = item.onTheWay
            // Stores the sender coordinates as strings under "lat" and "lng" before the detail
            // screen opens.
            SPStaticUtils.put("lat", "${item.senderLatitude}")
            SPStaticUtils.put("lng", "${item.senderLongitude}")
            // An onTheWay of 1 opens the batch detail screen; any other value, 0 included, opens
            // the single-order screen.
            val intent = if (onTheWay != 1)
                Intent(context, OriginOrderDetailActivity::class.java) else
                Intent(context, OriginBatchOrderDetailActivity::class.java)
            intent.putExtra("orderId", (adapter.data[position] as Order).id)
            startActivity(intent)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.status_btn -> {
                    // With SWITCH_WORK on, the order is flagged with app_isToast, turned into JSON
                    // and passed to sendSpeek; otherwise a dialog asks to start work, and
                    // confirming posts OpenWorkEvent.
                    if (Constants.SWITCH_WORK) {
                        val output = adapter.getItem(position)
                        if (output is Order) output.app_isToast = true
                        activity?.let {
                            LoopServiceReceiver.sendSpeek(it, Gson().toJson(output))
                        }
                    } else {
                        activity?.let {
                            WorkOperatingDialog(it, R.layout.prompt_work_start)
                                    .setNegative("取消") {}
                                    .setPositive("确认") { RxBus.post(OpenWorkEvent()) }
                                    .show()
                        }
                    }
                }
            }
        }
        // A 1 px wide, 60 dp tall blank footer leaves space below the last row.
        val tempView = View(context)
        val tempParams = ViewGroup.LayoutParams(1, SizeUtils.dp2px(60f))
        tempView.layoutParams = tempParams
        adapter.setFooterView(tempView)
        // Pull-to-refresh first asks the service for a report and then reloads with both spinners
        // shown.
        requireView().findViewById<SwipeRefreshLayout>(R.id.fg_origin_swipe).setOnRefreshListener {
            context?.let {
                LoopServiceReceiver.sendReqFun(it)
            }
            refreshList()
        }
        // OriginOrdersEvent reloads without spinners; RefreshOrderEvent goes through refreshList
        // and shows them.
        RxBus.add(this, RxBus.register(OriginOrdersEvent::class.java)
                .subscribe {
                    presenter.getOriginOrders(false)
                })
        RxBus.add(this, RxBus.register(RefreshOrderEvent::class.java)
                .subscribe {
                    refreshList()
                })
        // Periodically report and reload the orders while the fragment is attached
        timerTask = object : TimerTask() {
            override fun run() {
                if (presenter == null) {
                    cancel()
                    return
                }
                // TimerTask runs on the timer's own thread, so the work is posted to the UI thread
                // and skipped while the fragment is detached.
                if (!isAdded) return
                activity?.runOnUiThread {
                    context?.let {
                        LoopServiceReceiver.sendReqFun(it)
                    }
                    presenter.getOriginOrders(false)
                }
            }
        }
        // The interval in seconds is reportCD, default 60, with a floor of 30: a stored 10 gives
        // 30 and 120 gives 120. The first run comes after 5 seconds.
        val delay = Math.max(SharedPreferencesUtils.getInt(context, "reportCD", 60), 30)
        // A view made again replaces the timer of the one before.
        timer?.cancel()
        timer = Timer().apply { schedule(timerTask, 5000, 1000 * delay.toLong()) }

        // Applies a value the holder already has when the view is built, the same way lazyData
        // does; a null value leaves the list as it is.
        this.mOrderData?.let {
            val data = it.value();
            if (null != data) {
                if (data.isNotEmpty()) {
                    adapter.setNewData(mutableListOf())
                    adapter.addData(data[0])
                    requireView().findViewById<View>(R.id.order_empty).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.order_empty).visibility = View.VISIBLE
                }
            }
        }

        setListEmptyView()
    }

    /**
     * Empty-state icons open RecommendActivity at page 0 or page 2, or open RewardActivity; the
     * empty panel's own pull-to-refresh reloads the list.
     */
    private fun setListEmptyView() {
        requireView().findViewById<ImageView>(R.id.empty_icon_1).setOnClickListener {
            val intent = Intent(activity, RecommendActivity::class.java)
            intent.putExtra("page", 0)
            startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.empty_icon_2).setOnClickListener {
            val intent = Intent(activity, RecommendActivity::class.java)
            intent.putExtra("page", 2)
            startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.empty_icon_3).setOnClickListener {
            startActivity(Intent(activity, RewardActivity::class.java))
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.empty_refresh).setOnRefreshListener {
            refreshList()
        }
    }

    /**
     * Does nothing without a view; it turns both spinners on, and onSwipeComplete turns them off.
     */
    private fun refreshList() {
        if (view == null) return
        activity?.runOnUiThread {
            requireView().findViewById<SwipeRefreshLayout>(R.id.empty_refresh).isRefreshing = true
            requireView().findViewById<SwipeRefreshLayout>(R.id.fg_origin_swipe).isRefreshing = true
            presenter.getOriginOrders(true)
        }
    }

    /**
     * Replaced on each initViewListener call and cancelled in onDestroy.
     */
    var timerTask: TimerTask? = null
    private var timer: Timer? = null

    /**
     * Cancelling the timer stops further reloads, and removing lazyData keeps the holder from
     * calling into a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerTask?.cancel()
        timer?.cancel()
        RxBus.unRegister(this)
        this.mOrderData?.listener?.remove(this.lazyData)
    }

    /**
     * The first load of a visible page runs without the swipe spinners.
     */
    override fun lazyLoad() {
        presenter.getOriginOrders(false)
    }

    /**
     * context!! throws when the fragment is not attached.
     */
    override fun showLoading() = LoadingAnimatorUtils.getInstance().showLoadingAnimator(context!!)

    override fun dismissLoading() = LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()

    override fun showError(msg: String) { showToast(msg) }

    /**
     * The list is not drawn here; the data reaches the adapter only through mOrderData and its
     * listeners.
     */
    override fun onGetOriginOrdersComplete(data: List<Order>) {
        this.mOrderData?.setValue(data);
    }

    /**
     * Shows the success toast once for each listed order whose orderNo matches.
     */
    override fun onRushOrderComplete(orderNo: String) {
        adapter.data.forEach {
            if (it.orderNo == orderNo) {
                showToast("抢单成功")
            }
        }
    }

    /**
     * After a failed rush, reloads the list quietly.
     */
    override fun onRushOrderError() {
        presenter.getOriginOrders(false)
    }

    /**
     * Turns off both spinners; the empty panel's spinner is reset only when that view is present
     * in the layout.
     */
    override fun onSwipeComplete() {
        if (view == null) return
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.fg_origin_swipe)?.isRefreshing == true)
            requireView().findViewById<SwipeRefreshLayout>(R.id.fg_origin_swipe)?.isRefreshing = false
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.empty_refresh) != null)
            requireView().findViewById<SwipeRefreshLayout>(R.id.empty_refresh).isRefreshing = false
    }
}
