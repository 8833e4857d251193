/*
 * Shows the order hall: a RecyclerView list of orders fed by a shared BPLazy holder. setLazyData
 * registers lazyData on the holder, and each value the holder delivers updates the list, the empty
 * view and the refresh spinners. initView reads the holder's current value for the first fill, so
 * the holder must be set first or the list starts empty. Pull-to-refresh posts RefreshOrderEvent
 * over RxBus, and new data arrives back through lazyData. onDestroy removes the listener again.
 */
package com.renvodor.exp.ui.fragment

import android.content.Intent
import android.media.MediaPlayer
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.renvodor.exp.Constants
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.event.OpenWorkEvent
import com.renvodor.exp.data.event.RefreshOrderEvent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.func.recommend.RecommendActivity
import com.renvodor.exp.func.reward.RewardActivity
import com.renvodor.exp.kotlin.BPLazy
import com.renvodor.exp.kotlin.BPLazyListener
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.service.LoopServiceReceiver
import com.renvodor.exp.ui.activity.OriginBatchOrderDetailActivity
import com.renvodor.exp.ui.activity.OriginOrderDetailActivity
import com.renvodor.exp.ui.adapter.OriginOrdersAdapter
import com.renvodor.exp.ui.dialog.WorkOperatingDialog
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_origin_orders.*

class OriginHallFragment: BaseFragment() {

    // Starts with an empty list; its contents are replaced through setNewData.
    private var adapter: OriginOrdersAdapter = OriginOrdersAdapter(arrayListOf())

    var mOrderData: BPLazy<List<Order>, String>? = null

    // Every view access uses ?. so that the callback skips views the synthetic lookup cannot find.
    val lazyData = object : BPLazyListener<List<Order>> {
        override fun call(data: List<Order>) {

            if (data.isNullOrEmpty()){
                order_empty?.visibility = View.VISIBLE
            }else{
                order_empty?.visibility = View.GONE
            }
            // When orders are disabled, the spinners stop but the list is not updated, even though
            // the empty view already reflects the new data.
            if (!Constants.CAN_ORDERS) {
                fg_origin_swipe?.isRefreshing = false
                empty_refresh?.isRefreshing = false
                return
            }


            // Play the new-order sound when a pull-to-refresh brings orders
            if (fg_origin_swipe?.isRefreshing == true){
                if (!data.isNullOrEmpty()) {
                    // The sound plays only while the fragment is shown and attached.
                    // mVoicebroadcast sets the volume of both the left and right channels.
                    if (showFragment() && activity != null){
                        val player = MediaPlayer.create(activity, R.raw.new_order)
                        player.setVolume(APP_RUN_DATA.value.mVoicebroadcast.toFloat(), APP_RUN_DATA.value.mVoicebroadcast.toFloat());
                        // Each refresh creates a new player, and it is released when playback
                        // finishes.
                        player.setOnCompletionListener({ mp -> mp.release() })
                        player.start()
                    }
                }
            }

            adapter.setNewData(data)

            fg_origin_swipe?.isRefreshing = false
            empty_refresh?.isRefreshing = false
        }
    }

    // Returns this so the call can be chained after construction.
    fun setLazyData(orderData: BPLazy<List<Order>, String>): OriginHallFragment {
        mOrderData = orderData
        mOrderData?.listener?.add(lazyData)
        return this
    }

    override fun lazyLoad() {

    }

    override fun initView() {
        fg_origin_rcy.adapter = adapter
        fg_origin_rcy.layoutManager = LinearLayoutManager(context)

    }

    override fun initViewListener() {
        adapter.setOnItemClickListener { adapter, _, position ->
            if (adapter.data.size <= position){
                return@setOnItemClickListener
            }
            val order: Order? = adapter.data[position] as Order
            val onTheWay = order?.onTheWay
            // Sender coordinates are stored as strings under "lat" and "lng", so a null order
            // stores the text "null".
            SPStaticUtils.put("lat", order?.senderLatitude.toString())
            SPStaticUtils.put("lng", order?.senderLongitude.toString())
            // An onTheWay value of exactly 1 opens the batch detail screen; any other value,
            // including null, opens the single-order screen.
            val intent = if (onTheWay != 1) {
                Intent(context, OriginOrderDetailActivity::class.java)
            } else {
                Intent(context, OriginBatchOrderDetailActivity::class.java)
            }
            intent.putExtra("showBtn",false)//不展示下方按钮
            intent.putExtra("orderId",(adapter.data[position] as Order).id)
            startActivity(intent)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.status_btn -> {
                    // When work is switched on, the order is flagged with app_isToast and sent as
                    // JSON to LoopServiceReceiver. Otherwise a dialog asks to start work:
                    // confirming posts OpenWorkEvent, and cancelling does nothing.
                    if (Constants.SWITCH_WORK){
                        (adapter.getItem(position) as? Order)?.app_isToast = true
                        activity?.let { LoopServiceReceiver.sendSpeek(it,Gson().toJson(adapter.getItem(position))) }
                    }else{
                        activity?.let {
                            WorkOperatingDialog(it, R.layout.prompt_work_start)
                                    .setNegative("取消") {
                                    }
                                    .setPositive("确认"){
                                        RxBus.post(OpenWorkEvent())
                                    }.show()
                        }
                    }
                }
            }
        }
        setListEmptyView()
        val footerView = View(context)
        // A blank footer 1px wide and 60dp tall leaves space below the last order.
        footerView.layoutParams = ViewGroup.LayoutParams(1, SizeUtils.dp2px(60f))
        adapter.setFooterView(footerView)

        fg_origin_swipe?.setOnRefreshListener {
            RxBus.post(RefreshOrderEvent())
        }
        // A missing holder or null value shows the empty view and gives the adapter null data.
        if (mOrderData?.value().isNullOrEmpty()){
            order_empty.visibility = View.VISIBLE
        }else{
            order_empty.visibility = View.GONE
        }
        adapter.setNewData(mOrderData?.value())

    }

    // Wires the empty-state shortcuts: RecommendActivity with page 0, RecommendActivity with page
    // 2, and RewardActivity.
    private fun setListEmptyView() {
        empty_icon.visibility = View.GONE
        empty_icon_1.setOnClickListener {
            val intent = Intent(activity, RecommendActivity::class.java)
            intent.putExtra("page", 0)
            startActivity(intent)
        }
        empty_icon_2.setOnClickListener {
            val intent = Intent(activity, RecommendActivity::class.java)
            intent.putExtra("page", 2)
            startActivity(intent)
        }
        empty_icon_3.setOnClickListener {
            startActivity(Intent(activity, RewardActivity::class.java))
        }
        empty_refresh.setOnRefreshListener {
            empty_refresh.isRefreshing = false
            // Unlike the list swipe, this refresh posts nothing when orders are disabled.
            if (!Constants.CAN_ORDERS) {
                return@setOnRefreshListener
            }
            RxBus.post(RefreshOrderEvent())
        }
    }

    override fun getLayoutId() = R.layout.fragment_origin_orders

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unRegister(this)
        // Removing lazyData stops the shared holder from calling back into this destroyed
        // fragment.
        mOrderData?.listener?.remove(lazyData)
    }
}
