/*
 * Binds in-progress orders to item_process_order rows and refreshes each row's countdown line once
 * a second. convert fills the fields, stores the Order in the process_item view's tag and records
 * the holder in helpers. A one-second interval, started at construction, walks helpers on the main
 * thread and re-runs setStepTime for each tagged order. Because holders are recycled, the tag
 * decides which order a tick refreshes. clean stops the timer and drops the held holders.
 */
package com.renvodor.exp.ui.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.extensions.OrderExtensions
import com.renvodor.exp.extensions.timeMsg
import com.renvodor.model.base.data.Next
import com.renvodor.model.base.data.OrderState
import com.renvodor.model.base.data.OrderStateCreate
import com.renvodor.model.base.utils.EPTimeUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class ProcessOrdersAdapter(data: MutableList<Order>?) :
    BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_process_order, data) {


    /**
     * Each distinct holder is stored once. A rebound holder is found by contains and not added
     * again, so the list grows only as new holders are created.
     */
    val helpers = mutableListOf<BaseViewHolder>()
    /**
     * The interval emits off the main thread and is observed on it, so view updates run on the UI
     * thread. The first tick comes one second after construction.
     */
    var subscribe: Disposable = Observable.interval(1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            helpers.forEach { holder ->
                val view = holder.getView<View>(R.id.process_item)
                // A null tag, left by binding a null item, means the holder is skipped on this
                // tick.
                val tag = view.tag
                if (tag != null) {
                    val order = tag as Order
                    setStepTime(holder, order)
                }
            }
        }

    /**
     * After clean the interval is disposed and never recreated, so rows bound later get no ticks.
     * helpers is emptied, but convert refills it.
     */
    fun clean() {
        helpers.clear()
        if (!subscribe.isDisposed) {
            subscribe.dispose()
        }
    }

    override fun convert(helper: BaseViewHolder, item: Order?) {
        // A linear scan keeps a recycled holder from being listed twice.
        if (!helpers.contains(helper)) {
            helpers.add(helper)
        }
        helper.setText(
            R.id.process_order_type, when (item?.style) {
                0 -> "送"
                1 -> "取"
                2 -> "买"
                else -> ""
            }
        )
            .setText(
                R.id.process_order_appoint_date, if (item?.appointDate.isNullOrEmpty()) {
                    helper.setTextColor(
                        R.id.process_order_appoint_date,
                        0xff666666.toInt()
                    )
                    "立即取件"
                } else {
                    helper.setTextColor(
                        R.id.process_order_appoint_date,
                        0xffff3d30.toInt()
                    )
                    EPTimeUtils.FormatDistanceNow(item?.appointDate ?: "")
                }
            )
            .setText(
                R.id.process_order_state, when (OrderStateCreate(item?.state ?: 0)?.let { Next(it) }) {
                    // The label comes from Next applied to the state built from item.state, with 0
                    // used when the state or item is null. UNRECEIPT and RECEIPT give the same
                    // text, and style 2 orders get their own wording.
                    OrderState.UNRECEIPT -> if (item?.style == 2) {
                        "去购买"
                    } else {
                        "待取件"
                    }
                    OrderState.RECEIPT -> if (item?.style == 2) {
                        "去购买"
                    } else {
                        "待取件"
                    }
                    OrderState.PICKUP -> if (item?.style == 2) {
                        "购买"
                    } else {
                        "取件"
                    }
                    OrderState.TO_SHOP -> "到店"
                    OrderState.DELIVERY -> "拍照,配送"
                    OrderState.ARRIVALS -> "到达"
                    OrderState.SIGNING -> "签收"
                    else -> {
                        "未定义"
                    }
                }
            )
            .setText(
                R.id.process_order_poster_address,
                "${item?.detailSenderAddress}${item?.senderStreetNumber ?: ""}"
            )
            .setText(
                R.id.process_order_receiver_address,
                "${item?.detailRecipientAddress}${item?.recipientStreetNumber ?: ""}"
            )
            .setText(
                R.id.process_order_poster_address_nav, item?.navSenderAddress
            )
            .setText(
                R.id.process_order_appoint_money, "¥${if (item?.onTheWay == 1) {
                    item.allPrice ?: item.broadcastPrice
                } else item?.broadcastPrice}"
            )
            .setText(
                R.id.process_order_no, item?.orderNo
            )
            .setText(
                R.id.process_order_receiver_address_nav, item?.navRecipientAddress
            )
            .setText(
                R.id.process_order_receiver_remark,
                if (TextUtils.isEmpty(item?.remarks)) {
                    "备注：无"
                } else {
                    "备注：${item?.remarks}"
                }
            )
            .setText(
                R.id.process_order_time, item?.payTime
            )
        // The tag is overwritten on every bind, so the timer follows whichever order the holder
        // now shows.
        val view = helper.getView<View>(R.id.process_item)
        view.tag = item
        // Filled at once so the line is not blank until the first tick.
        setStepTime(helper, item)
        helper.addOnClickListener(R.id.process_order_t_btn)
    }

    /**
     * In SIGNING state the line shows the exceptionState text: 1 and 2 each have a label, anything
     * else is empty, and the countdown is skipped. Otherwise the template is filled from the
     * pickup time and distributeAging.
     */
    private fun setStepTime(helper: BaseViewHolder, item: Order?) {
        val type = OrderStateCreate(item?.state ?: 0)?.let { Next(it) }
        if (type == OrderState.SIGNING) {
            val text = when (item?.exceptionState) {
                1 -> "订单超时"
                2 -> "48h未签收"
                else -> ""
            }
            helper.setText(R.id.process_order_step_time, Html.fromHtml(text))
            return
        }

        // Despite its name, dateNow holds distributeAging, which is 0 when missing.
        val dateNow: Long = item?.distributeAging ?: 0

        // The Date becomes epoch milliseconds, or 0 when there is no pickup time.
        val pickupDate = item?.pickUpTime?.time ?: 0
        var timeDispose = timeMsg(
            OrderExtensions(
                "本单剩余<font color='#F6730A'>%s</font>",
                pickupDate,
                dateNow
            )
        )

        helper.setText(R.id.process_order_step_time, Html.fromHtml(timeDispose))
    }
}
