/*
 * Shows an in-progress order on a map, with sender and recipient details and an order info panel
 * below it. The map fragment goes into the host's fragment manager and the info fragment into this
 * fragment's child manager, and this class feeds both. notifyDataChanged stores the order's
 * coordinates, traffic type and state and fills the contact views; lazyLoad later sends the stored
 * route to the map. grabTheOrder supplies step times, and the info fragment is filled only once
 * both the order and the steps are present. Courier locations from RxBus are passed to the map
 * until onDestroy.
 */
package com.renvodor.exp.ui.fragment

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.callMobile
import com.renvodor.exp.data.data.LatLngData
import com.renvodor.exp.data.event.LoactionEvent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.StepTimeDate
import com.renvodor.exp.func.orderOver.OrderDetailsInforFragment
import com.renvodor.exp.mvp.contract.ProcessOrderDetailContract
import com.renvodor.exp.rx.RxBus
import com.renvodor.model.base.data.OrderState
import com.renvodor.model.base.data.OrderStateCreate

class ProcessDetailMapFragment : BaseFragment(), ProcessOrderDetailContract.ChildView {

    /**
     * The map fragment is owned by the host's fragment manager, not the child manager, so it is
     * not removed along with this fragment.
     */
    val fragment = BDMapFragment()
    var mStepList: List<StepTimeDate>? = null
    var mData: Order? = null
    val inforFragment = OrderDetailsInforFragment()

    override fun initView() {
        fragmentManager?.beginTransaction()?.add(R.id.process_detail_map_space, fragment)
            ?.commit()
        childFragmentManager.beginTransaction().add(R.id.detail_info, inforFragment).commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unRegister(this)
        // Removed by hand because it was added through the host's manager and would otherwise stay
        // after this fragment is gone; state loss is allowed because destruction may come after
        // the state was saved.
        fragmentManager?.beginTransaction()?.remove(fragment)
            ?.commitAllowingStateLoss()
    }

    /**
     * Sends whatever notifyDataChanged last stored; if no order has arrived yet, both points are
     * 0,0 and drawType is -1.
     */
    override fun lazyLoad() {
        val bundle = Bundle()
        bundle.putString("type", "drawLocation")
        bundle.putDouble("startLat", startPoint.lat)
        bundle.putDouble("startLng", startPoint.lng)
        bundle.putDouble("endLat", endPoint.lat)
        bundle.putDouble("endLng", endPoint.lng)
        bundle.putInt("drawType", traffic)
        fragment.onChanged(bundle)
    }

    override fun initViewListener() {
        val bottomBar = view!!.findViewById<NestedScrollView>(R.id.process_detail_bottom_sheet)
        val behavior = (bottomBar.layoutParams as CoordinatorLayout.LayoutParams)
        // Dials the number stored in the clicked view's tag
        val callView = View.OnClickListener { v: View? ->
            val num = v?.tag
            if (num != null) {
                // setPeople sets the tag to the bare mobile number, so the extension is never
                // dialed; before setPeople fills it, the tag is null and a click does nothing.
                callMobile(num as String)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.process_detail_poster_tel).setOnClickListener(callView)
        view!!.findViewById<LinearLayout>(R.id.process_detail_receiver_tel)
            .setOnClickListener(callView)

        setPeople()

        // The subscription is stored under this fragment so that RxBus.unRegister in onDestroy
        // ends it; each location event reaches the map as a courier update.
        RxBus.add(this, RxBus.register(LoactionEvent::class.java).subscribe { result ->
            val bundle = Bundle()
            bundle.putString("type", "courier")
            bundle.putDouble("lat", result.lat)
            bundle.putDouble("lng", result.lng)
            fragment.onChanged(bundle)
        })
    }

    /**
     * These points are changed in place by notifyDataChanged and read by lazyLoad.
     */
    private val startPoint = LatLngData(0.toDouble(), 0.toDouble())
    private val endPoint = LatLngData(0.toDouble(), 0.toDouble())
    private var traffic = -1

    override fun getLayoutId(): Int = R.layout.fragment_process_detail_map

    override fun notifyDataChanged(data: Order) {
        startPoint.lat = data.senderLatitude
        startPoint.lng = data.senderLongitude
        endPoint.lat = data.recipientLatitude
        endPoint.lng = data.recipientLongitude
        traffic = data.traffic
        // An unknown state falls back to UNPAID, which ranks below DELIVERY, so isDisEnd gets
        // false.
        fragment.isDisEnd(
            (OrderStateCreate(data.state) ?: OrderState.UNPAID) >= OrderState.DELIVERY
        )
        mData = data
        setPeople()
    }

    override fun grabTheOrder(list: List<StepTimeDate>) {
        mStepList = list
        // Whichever of the order or the step list arrives second fills the info fragment;
        // setPeople makes the same check for the other order of arrival.
        mData?.let { data -> mStepList?.let { inforFragment.setData(data, it) } }
    }

    private fun setPeople() {
        if (mData == null) return
        // Returns early when the view is not made yet or lacks the poster name view, so the forced
        // lookups below are not reached on a different layout.
        view?.findViewById<TextView>(R.id.process_detail_poster_name) ?: return
        mData?.let { data ->
            view!!.findViewById<TextView>(R.id.process_detail_poster_name).text =
                data.senderName
            view!!.findViewById<TextView>(R.id.process_detail_receiver_name).text =
                data.recipientName
            view!!.findViewById<TextView>(R.id.process_detail_poster_address).text =
                data.detailSenderAddress + (data.senderStreetNumber ?: "")
            view!!.findViewById<TextView>(R.id.process_detail_poster_address_nav).text =
                data.navSenderAddress
            view!!.findViewById<LinearLayout>(R.id.process_detail_poster_tel).tag =
                data.senderMobile
            // The extension follows an underscore, so mobile 138 with extension 12 shows as
            // 138_12; a null or empty extension adds nothing.
            view!!.findViewById<TextView>(R.id.process_detail_poster_phone).text =
                data.senderMobile + if (TextUtils.isEmpty(data.senderExt)) "" else "_" + data.senderExt
            view!!.findViewById<TextView>(R.id.process_detail_receiver_address).text =
                data.detailRecipientAddress + (data.recipientStreetNumber ?: "")
            view!!.findViewById<LinearLayout>(R.id.process_detail_receiver_tel).tag =
                data.recipientMobile
            view!!.findViewById<TextView>(R.id.process_detail_receiver_phone).text =
                data.recipientMobile + if (TextUtils.isEmpty(data.recipientExt)) "" else "_" + data.recipientExt
            view!!.findViewById<TextView>(R.id.process_detail_receiver_address_nav).text =
                data.navRecipientAddress
            // A fixed label is shown alone when the remarks are null or empty; otherwise the
            // remarks follow the label.
            view!!.findViewById<TextView>(R.id.process_detail_remark).text =
                if (TextUtils.isEmpty(data.remarks)) "备注：无" else "备注：" + data.remarks
        }
        mData?.let { mData -> mStepList?.let { inforFragment.setData(mData, it) } }
    }

}
