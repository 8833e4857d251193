/*
 * Shows one delivery order in a non-cancelable dialog where a courier can take the order. The
 * caller stores the order with setDate before the view is built, and onCreateView then clears,
 * wires and fills the layout in that order. A child BDMapFragment receives Bundles: the courier
 * position from each RxBus LoactionEvent, and the sender-to-recipient route when the map tab is
 * tapped. A countdown keeps the catch button unclickable and the close icon hidden until it
 * completes. Tapping catch passes the orderNo to orderCatchListener and dismisses; onDestroy runs
 * destroyRunnable and unregisters the bus subscription.
 */
package com.renvodor.exp.ui.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatDialogFragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.renvodor.exp.Constants
import com.renvodor.exp.MyApplication
import com.renvodor.exp.R
import com.renvodor.exp.base.requireView
import com.renvodor.exp.data.event.LoactionEvent
import com.renvodor.exp.data.info.OrderListInfoContent
import com.renvodor.exp.extensions.formatDistance
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.activity.OrderSettingActivity
import com.renvodor.exp.ui.fragment.BDMapFragment
import com.renvodor.exp.utils.Preference
import com.renvodor.model.base.data.EPLocation
import com.renvodor.model.map.MapDistanceUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class OrderCardDialog() : AppCompatDialogFragment() {
    /**
     * A stored value of 0 makes the voice button read open_voice; any other value, including the
     * default 9, makes it read close_voice.
     */
    private var voiceBroadcast by Preference("voiceBroadcastSize", 9)
    /**
     * Set only by the show override, so dismiss does nothing unless the dialog was shown through
     * it.
     */
    var mFM: FragmentManager? = null
    private var orderData: OrderListInfoContent? = null
    /**
     * Must be assigned before the catch button is tapped with order data present, or the access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var orderCatchListener: OnOrderCatchListener
    /**
     * Created with the dialog and added as a child into order_card_map by initListener, so
     * location and route Bundles go to this one instance.
     */
    private val bdMapFragment = BDMapFragment()
    /**
     * Invoked from onDestroy after the framework teardown and before the bus subscriptions are
     * released.
     */
    var destroyRunnable: Runnable? = null

    interface OnOrderCatchListener {
        fun onOrderCatchListener(orderNo: String)
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        super.show(manager, tag)
        mFM = manager
    }

    override fun dismiss() {
        // Dismissing commits a fragment transaction, and committing after the manager has saved
        // state throws IllegalStateException, so the call is skipped in that case.
        if (mFM != null && !mFM!!.isStateSaved) {
            super.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_order_card)
        // Each location event becomes a "courier" Bundle carrying lat and lng for the map
        // fragment.
        val disposable: Disposable = RxBus.register(LoactionEvent::class.java).subscribe {
            val bundle = Bundle().apply {
                putString("type", "courier")
                putDouble("lat", it.lat)
                putDouble("lng", it.lng)
            }
            bdMapFragment.onChanged(bundle)
        }
        // Stored under this dialog as key; onDestroy passes the same key to RxBus.unRegister.
        RxBus.add(this, disposable)
        // Back presses and outside touches no longer close the dialog, leaving the close icon and
        // the catch button as the ways out.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setData reads rootView, so it must be assigned before setData runs; if orderData is
        // still null, the fields keep the blank values from initView.
        rootView = View.inflate(context, R.layout.dialog_order_card, null)
        rootView?.let {
            initView(it)
            initListener(it)
            setData(orderData)
        }
        return rootView
    }

    private lateinit var rootView: View
    @SuppressLint("SetTextI18n")
    private fun initListener(view: View) {
        // Map tab: highlights itself, greys the detail tab, shows the map and sends the sender as
        // start and the recipient as end; without order data only the colours and visibility
        // change.
        view.findViewById<TextView>(R.id.order_card_map_btn).setOnClickListener {
            requireView().findViewById<TextView>(R.id.order_card_map_btn).setTextColor(
                MyApplication.context.resources.getColor(R.color.pre_orange)
            )
            requireView().findViewById<TextView>(R.id.order_card_detail_btn).setTextColor(
                MyApplication.context.resources.getColor(R.color.mid_dark)
            )
            requireView().findViewById<FrameLayout>(R.id.order_card_map).visibility = View.VISIBLE
            orderData?.let { bean ->
                val bundle = Bundle().apply {
                    putString("type", "drawLocation")
                    putDouble("startLat", bean.senderLatitude)
                    putDouble("startLng", bean.senderLongitude)
                    putDouble("endLat", bean.recipientLatitude)
                    putDouble("endLng", bean.recipientLongitude)
                }
                bdMapFragment.onChanged(bundle)
            }
        }
        // Detail tab: reverses the tab colours and removes the map container from layout.
        view.findViewById<TextView>(R.id.order_card_detail_btn).setOnClickListener {
            requireView().findViewById<TextView>(R.id.order_card_map_btn).setTextColor(
                MyApplication.context.resources.getColor(R.color.mid_dark)
            )
            requireView().findViewById<TextView>(R.id.order_card_detail_btn).setTextColor(
                MyApplication.context.resources.getColor(R.color.pre_orange)
            )
            requireView().findViewById<FrameLayout>(R.id.order_card_map).visibility = View.GONE
        }
        // Does nothing when no order was set; otherwise reports the order number before closing.
        view.findViewById<TextView>(R.id.order_card_catch).setOnClickListener {
            orderData?.let {
                orderCatchListener.onOrderCatchListener(it.orderNo)
                dismiss()
            }
        }

        view.findViewById<ImageView>(R.id.order_card_close)?.setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.order_card_close_voice)?.setOnClickListener {
            startActivity(Intent(activity,OrderSettingActivity::class.java))
        }

        // Added from onCreateView, so the map fragment lives in this dialog's child manager and is
        // tied to the dialog's lifecycle.
        childFragmentManager.beginTransaction().add(R.id.order_card_map, bdMapFragment).commit()
        if (voiceBroadcast == 0) {
            view.findViewById<TextView>(R.id.order_card_close_voice)?.setText(R.string.open_voice)
        } else {
            view.findViewById<TextView>(R.id.order_card_close_voice)?.setText(R.string.close_voice)
        }
        // setOnClickListener marks a view clickable, so this has to come after the listener above
        // to keep the button disabled during the countdown.
        view.findViewById<TextView>(R.id.order_card_catch).isClickable = false
        // Count down before the order can be taken; priority couriers skip the wait
        Observable.intervalRange(
            0,
            if (Constants.ISPRIORITYROB) {
                // With a count of 0 the range emits no ticks and completes at once, so priority
                // couriers get an enabled button immediately.
                0
            } else {
                // Six ticks, one per second starting without delay, carry the values 0 to 5.
                6
            },
            0,
            1,
            TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .filter {
                // Ticks are dropped when the layout has no catch button, so the text updates below
                // never run against a missing view.
                view.findViewById<TextView>(R.id.order_card_catch) != null
            }
            .subscribe({
                // Shows 5 minus the tick value, counting 5, 4, 3, 2, 1, 0, and keeps the close
                // icon hidden while counting.
                view?.findViewById<TextView>(R.id.order_card_catch)?.text = (5 - it).toString()
                requireView().findViewById<ImageView>(R.id.order_card_close)?.visibility = View.GONE
            }, {}, {
                // On completion the button becomes clickable, shows the catch label, and the close
                // icon reappears.
                view?.findViewById<TextView>(R.id.order_card_catch)?.isClickable = true
                view?.findViewById<TextView>(R.id.order_card_catch)?.text =
                    getString(R.string.catch_order)
                requireView().findViewById<ImageView>(R.id.order_card_close)?.visibility =
                    View.VISIBLE
            })
    }

    @SuppressLint("SetTextI18n")
    private fun initView(view: View) {
        // Blanks every field so a dialog without order data shows nothing stale, and highlights
        // the detail tab as the starting tab.
        view.findViewById<TextView>(R.id.order_card_price).text = ""
        view.findViewById<TextView>(R.id.order_card_post_distance).text = ""
        view.findViewById<TextView>(R.id.order_card_post_address).text = ""
        view.findViewById<TextView>(R.id.order_card_post_address_detail).text = ""
        view.findViewById<TextView>(R.id.order_card_type).text = ""
        view.findViewById<TextView>(R.id.order_card_time_type).text = ""
        view.findViewById<TextView>(R.id.order_card_time).text = ""
        view.findViewById<TextView>(R.id.order_card_receive_address).text = ""
        view.findViewById<TextView>(R.id.order_card_receive_address_detail).text = ""
        view.findViewById<TextView>(R.id.order_card_receive_distance).text = ""
        view.findViewById<TextView>(R.id.order_card_tag1).text = ""
        view.findViewById<TextView>(R.id.order_card_tag2).text = ""
        view.findViewById<TextView>(R.id.order_card_remark).text = "备注："
        view.findViewById<TextView>(R.id.order_card_detail_btn).setTextColor(
            MyApplication.context.resources.getColor(R.color.pre_orange)
        )
    }

    /**
     * Only stores the order; the view is filled once in onCreateView, so a later call does not
     * refresh a dialog already on screen.
     */
    fun setDate(data: OrderListInfoContent) {
        orderData = data
    }

    @SuppressLint("SetTextI18n")
    private fun setData(data: OrderListInfoContent?) {
        data?.let {
            rootView.findViewById<TextView>(R.id.order_card_price).text =
                "￥${if (data.onTheWay == 1) (data.allPrice) ?: data.price else data.price}"
            val startLocation = EPLocation(data.senderLatitude, data.senderLongitude)
            val currentLocation = EPLocation(Constants.USER_LAT, Constants.USER_LON)
            // Pickup distance is measured from the sender to Constants.USER_LAT/USER_LON, while
            // the delivery distance shows data.distance unchanged.
            val distance = MapDistanceUtil().getDistance(startLocation, currentLocation)
            rootView.findViewById<TextView>(R.id.order_card_post_distance).text = distance.formatDistance()
            rootView.findViewById<TextView>(R.id.order_card_receive_distance).text = data.distance.formatDistance()
            rootView.findViewById<TextView>(R.id.order_card_post_address).text =
                "${data.detailSenderAddress}${data.senderStreetNumber ?: ""}"
            rootView.findViewById<TextView>(R.id.order_card_post_address_detail).text =
                data.navSenderAddress
            rootView.findViewById<TextView>(R.id.order_card_time).text = if (data.appointDate?.isEmpty() == false) {
                "${data.appointDate}"
            } else {
                "立即送达"
            }
            rootView.findViewById<TextView>(R.id.order_card_receive_address).text =
                "${data.detailRecipientAddress}${data.recipientStreetNumber ?: ""}"
            rootView.findViewById<TextView>(R.id.order_card_receive_address_detail).text =
                data.navRecipientAddress
            rootView.findViewById<TextView>(R.id.order_card_tag1).text = data.goodsTypeDescription
            rootView.findViewById<TextView>(R.id.order_card_tag2).text =
                "${data.goodsTypeSize}${if (data.goodsType == 0) "寸" else "公斤内"}"
            // The header background depends only on whether appointDate is null, not on whether it
            // is empty.
            rootView.findViewById<RelativeLayout>(R.id.order_card_header).setBackgroundResource(
                if (data.appointDate == null) {
                    R.mipmap.popup_bg
                } else {
                    R.mipmap.popup_bg_reservation
                }
            )
            // Style 2, shown as "买" below, hides the size tag; all other styles show it.
            if (data.style == 2) {
                rootView.findViewById<TextView>(R.id.order_card_tag2).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.order_card_tag2).visibility = View.VISIBLE
            }
            // Orders where isOurOrder is false hide the remark and blank it; the rest show the
            // remarks, or "备注：无" when they are null or empty.
            rootView.findViewById<TextView>(R.id.order_card_remark).text = if (!data.isOurOrder) {
                rootView.findViewById<TextView>(R.id.order_card_remark).visibility = View.GONE
                ""
            } else {
                if (TextUtils.isEmpty(data.remarks)) {
                    "备注：无"
                } else {
                    "备注：${data.remarks}"
                }
            }

            // onTheWay == 1 overrides the style label with "顺路单"; otherwise styles 0, 1 and 2 map
            // to single characters and anything else to "未".
            rootView.findViewById<TextView>(R.id.order_card_type).text = if (data.onTheWay != 1) {
                when (data.style) {
                    0 -> "送"
                    1 -> "取"
                    2 -> "买"
                    else -> "未"
                }
            } else {
                "顺路单"
            }

            // A null or empty appointDate marks the order as real-time; any other value marks it
            // as booked.
            rootView.findViewById<TextView>(R.id.order_card_time_type).text =
                if (data.appointDate == null || data.appointDate!!.isEmpty()) {
                    "实时单"
                } else {
                    "预约单"
                }

            // Sets the time text again with the same null-or-empty rule, showing the appointment
            // date or "立即送达".
            rootView.findViewById<TextView>(R.id.order_card_time).text = if (data.appointDate == null || data.appointDate!!.isEmpty()) {
                "立即送达"
            } else {
                "${data.appointDate}"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the callback sees a fragment that has already been torn
        // down.
        destroyRunnable?.run()
        RxBus.unRegister(this)
    }

    // Instance state is deliberately not saved
    override fun onSaveInstanceState(outState: Bundle) {
    }
}
