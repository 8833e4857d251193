/*
 * Shows a batch of orders, looked up by the "orderId" extra, in a list with a map above it. The
 * presenter is bound to this activity at construction, and start() asks it for the orders. Its
 * callback fills the adapter, adds a header with the first order's sender address and sends that
 * order's sender and recipient points to the map as a "drawLocation" bundle. Location events from
 * RxBus reach the same map as "courier" bundles until onDestroy unregisters this activity.
 */
package com.renvodor.exp.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.data.LatLngData
import com.renvodor.exp.data.event.LoactionEvent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.mvp.contract.OriginBatchOrderDetailContract
import com.renvodor.exp.mvp.presenter.OriginBatchOrderDetailPresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.adapter.OriginBatchOrderAdapter
import com.renvodor.exp.ui.fragment.BDMapFragment

class OriginBatchOrderDetailActivity:BaseActivity(),OriginBatchOrderDetailContract.View{


    private lateinit var  adapter: OriginBatchOrderAdapter
    private var traffic = 0
    private val presenter:OriginBatchOrderDetailPresenter by lazy {
        OriginBatchOrderDetailPresenter()
    }
    /**
     * The start and end points are changed in place from the first order each time a result
     * arrives.
     */
    private var startPoint = LatLngData(0.0,0.0)
    private  var endPoint = LatLngData(0.0,0.0)
    private val bdMapFragment= BDMapFragment()

    /**
     * This runs at construction, so the presenter exists and is bound before start() calls it.
     */
    init {
        presenter.attachView(this)
    }
    override fun layoutId(): Int = R.layout.activity_origin_batch_order_detail

    override fun initData() {
        adapter = OriginBatchOrderAdapter(arrayListOf())
    }

    override fun initView() {

        // The subscription is stored under this activity by RxBus.add, so the unRegister call in
        // onDestroy can release it.
        RxBus.register(LoactionEvent::class.java).subscribe {
            val b = Bundle()
            b.putString("type","courier")
            b.putDouble("lat",it.lat)
            b.putDouble("lng",it.lng)
            bdMapFragment?.onChanged(b)
        }.let {
            RxBus.add(this,it)
        }

        findViewById<RecyclerView>(R.id.origin_detail_batch_order_rcy).adapter = adapter
        findViewById<RecyclerView>(R.id.origin_detail_batch_order_rcy).layoutManager = LinearLayoutManager(this)
    }

    override fun initListener() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.map_frame,bdMapFragment)
        transaction.commit()
        findViewById<RelativeLayout>(R.id.origin_order_detail_back).setOnClickListener {
            finish()
        }
    }

    override fun start() {
        presenter.getBatchOriginOrderDetail(intent.getStringExtra("orderId"))
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    /**
     * The header, the points and traffic all come from data[0], so the list must hold at least one
     * order.
     */
    override fun onGetOriginBatchOrderDetailComplete(data: List<Order>) {
        adapter.setNewData(data)
        val header = LayoutInflater.from(this).inflate(R.layout.batch_order_header,null,false)
        header.findViewById<TextView>(R.id.batch_order_header_title).text = "${data[0].detailSenderAddress}${data[0].senderStreetNumber?:""}"
        adapter.addHeaderView(header)
        startPoint.lat = data[0].senderLatitude
        startPoint.lng = data[0].senderLongitude
        endPoint.lat = data[0].recipientLatitude
        endPoint.lng = data[0].recipientLongitude
        // The traffic value of the first order is sent to the map as "drawType".
        traffic = data[0].traffic
        val b = Bundle()
        b.putString("type","drawLocation")
        b.putDouble("startLat",startPoint.lat)
        b.putDouble("startLng",startPoint.lng)
        b.putDouble("endLat",endPoint.lat)
        b.putDouble("endLng",endPoint.lng)
        b.putInt("drawType",traffic)
        bdMapFragment.onChanged(b)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unRegister(this)
    }
}
