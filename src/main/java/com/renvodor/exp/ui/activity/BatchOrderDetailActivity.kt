/*
 * Shows a batch order screen with a list in a bottom sheet over a map fragment. Sliding the sheet
 * fades the back button, and the button only accepts clicks while the sheet is collapsed. Location
 * events from RxBus are packed into a Bundle and passed to the map fragment. The subscription is
 * keyed to this activity and released in onDestroy.
 */
package com.renvodor.exp.ui.activity

import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseActivity
import com.renvodor.exp.data.event.LoactionEvent
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.adapter.BatchOrdersAdapter
import com.renvodor.exp.ui.fragment.BDMapFragment

import kotlinx.android.synthetic.main.activity_batch_order_detail.*

class BatchOrderDetailActivity:BaseActivity() {
    private lateinit var adapter:BatchOrdersAdapter

    // This one instance is added to the layout in initListener and also receives the location
    // updates, so both refer to the same fragment.
    private val bdMapFragment = BDMapFragment()

    override fun initData() {
        adapter = BatchOrdersAdapter(listOf("","",""))
        batch_detail_rcy.adapter = adapter
        batch_detail_rcy.layoutManager = LinearLayoutManager(this)
    }

    override fun initView() {
        ((batch_detail_bottom_sheet.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>?)!!.setBottomSheetCallback(object:BottomSheetBehavior.BottomSheetCallback(){
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset 0 (collapsed) gives alpha 1, and 1 (expanded) gives alpha 0; for
                // example, 0.25 gives 0.75.
                batch_detail_back.alpha = 1 -slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Any other state, such as dragging or settling, keeps the last clickable value.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> batch_detail_back.isClickable = false
                    BottomSheetBehavior.STATE_COLLAPSED -> batch_detail_back.isClickable = true
                    else -> {

                    }
                }
            }

        })
    }

    override fun initListener() {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.process_detail_map_space,bdMapFragment)
        }.commit()
        batch_detail_back.setOnClickListener {
            finish()
        }


        // Every LoactionEvent becomes a Bundle with type "courier" and its lat and lng, and the
        // subscription is stored under this activity as its key.
        RxBus.add(this, RxBus.register(LoactionEvent::class.java).subscribe {
            val bd = Bundle()
            bd.putString("type","courier")
            bd.putDouble("lat", it.lat)
            bd.putDouble("lng", it.lng)
            bdMapFragment?.onChanged(bd)
        })
    }


    override fun layoutId(): Int = R.layout.activity_batch_order_detail

    override fun onDestroy() {
        super.onDestroy()
        // Releases the subscriptions stored under this activity by RxBus.add, so no further events
        // reach the fragment.
        RxBus.unRegister(this)
    }

    override fun start() {

    }

}
