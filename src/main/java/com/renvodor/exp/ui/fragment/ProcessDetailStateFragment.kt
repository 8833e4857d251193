/*
 * Shows the delivery steps of one order as a list and sends the courier's step actions to
 * ProcessDetailStatePresenter. The host calls notifyDataChanged with an Order, which rebuilds the
 * five step rows, caches the order's id, style and recipient phone, fills the contact panel and
 * asks the presenter for step times. A row tap is accepted only when it matches the order's
 * current state. The tap then goes either straight to updateStep or first through a check, a photo
 * upload or a sign dialog, whose callbacks carry on with the stored row position. A one-second
 * loop refreshes the countdown text of the next step until onDestroy disposes it.
 */
package com.renvodor.exp.ui.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.renvodor.exp.Constants
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.callMobile
import com.renvodor.exp.data.data.OrderStateData
import com.renvodor.exp.data.event.PhotoChooseEvent
import com.renvodor.exp.data.event.ProcessOrderEvent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.StepTimeDate
import com.renvodor.exp.extensions.OrderExtensions
import com.renvodor.exp.extensions.showToast
import com.renvodor.exp.extensions.timeMsg1
import com.renvodor.exp.mvp.contract.ProcessDetailStateContract
import com.renvodor.exp.mvp.contract.ProcessOrderDetailContract
import com.renvodor.exp.mvp.presenter.ProcessDetailStatePresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.activity.PhotoUploadActivity
import com.renvodor.exp.ui.activity.ProcessOrderDetailActivity
import com.renvodor.exp.ui.adapter.OrderStepAdapter
import com.renvodor.exp.ui.dialog.InputSMSDialog
import com.renvodor.exp.ui.dialog.OrderDiseanceSignDialog
import com.renvodor.exp.ui.dialog.WorkOperatingDialog
import com.renvodor.exp.ui.dialog.WxyOrderToShopLongDialog
import com.renvodor.exp.utils.LoadingAnimatorUtils
import com.renvodor.exp.utils.Preference
import com.renvodor.exp.utils.ToastUtils
import com.renvodor.model.base.data.EPLocation
import com.renvodor.model.base.data.Last
import com.renvodor.model.base.data.Next
import com.renvodor.model.base.data.OrderState
import com.renvodor.model.base.data.OrderStateCreate
import com.renvodor.model.base.data.Step
import com.renvodor.model.map.MapDistanceUtil

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_process_detail_state.*

import java.util.concurrent.TimeUnit

class ProcessDetailStateFragment : BaseFragment(), ProcessDetailStateContract.View ,
    ProcessOrderDetailContract.ChildView{

    /**
     * Created on first access; the init block below touches it during construction, so the view is
     * attached before any lifecycle method runs.
     */
    val presenter:ProcessDetailStatePresenter by lazy {
        ProcessDetailStatePresenter()
    }

    init {
        presenter.attachView(this)
    }

    /**
     * Null until initView; every use goes through ?. so calls made earlier, such as
     * notifyDataChanged, leave the list untouched.
     */
    private var adapter: OrderStepAdapter? = null

    /**
     * Holds the current sign dialog, either an InputSMSDialog or an OrderDiseanceSignDialog.
     * codeSign and the SIGNING branch dismiss a showing one before replacing it, and the casts in
     * sendSignSuccess and sendSignError reach it only when it is an InputSMSDialog.
     */
    var smsDialog: Dialog? = null

    /**
     * Dialog from a failed to-shop or arrival check; a showing one is dismissed before a new one
     * replaces it.
     */
    var wxyDialog: Dialog? = null

    /**
     * Persisted map choice under the key openMapType, defaulting to 1 and passed through to
     * presenter.openMap.
     */
    private var openMapType  by Preference("openMapType",1)

    override fun getLayoutId(): Int {
        return R.layout.fragment_process_detail_state
    }

    /**
     * Adapter index of the last tapped row. The photo event and the check callbacks arrive after
     * the tap and reuse it, so they always update the row tapped most recently.
     */
    private var position = -1

    private var orderId = ""//订单id

    private var orderNo = ""


    // -1 未定义,2采购
    private var style = -1

    /**
     * Current order; null until notifyDataChanged, which also gates the step check, setPeople and
     * loopItem.
     */
    var mData: Order? = null

    private var factPrice: Double = 0.toDouble()

    private var clientId = -1

    /**
     * Copied from recipientMobile in notifyDataChanged just before setPeople reads it for the
     * recipient panel.
     */
    private var receiverMobile = ""

    override fun lazyLoad() {
    }

    override fun initView() {
        // Starts empty; notifyDataChanged supplies the rows.
        adapter = OrderStepAdapter(ArrayList())
        process_detail_step_rcy.adapter = adapter
        process_detail_step_rcy.layoutManager = LinearLayoutManager(context)
        (process_detail_step_rcy.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // An order that loaded before the view existed gets its steps now.
        mData?.let { notifyDataChanged(it) }
    }

    /**
     * Releases what initViewListener set up: the bus subscription and the one-second loop, then
     * the presenter's subscriptions via disComposite.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.unRegister(this)
        // mLoop stays null if initViewListener never ran.
        if (mLoop!=null && !mLoop!!.isDisposed){
            mLoop?.dispose()
        }
        presenter.disComposite()
    }


    override fun initViewListener() {
        // A photo choice coming back from PhotoUploadActivity, which a DELIVERY tap starts,
        // completes the delivery step with the chosen photo ids and the stored position.
        RxBus.add(
            this,
            RxBus.register(PhotoChooseEvent::class.java)
                .subscribe {
                    // The presenter call runs on the UI thread whatever thread the bus delivers
                    // on.
                    activity?.runOnUiThread {
                        presenter.updateStep(
                            orderId,
                            Step(OrderState.DELIVERY),
                            style,
                            null,
                            it.photoIds,
                            position,
                            null,
                            null
                        )
                    }

                })
        adapter?.setOnItemChildClickListener { _, _, i ->
            position = i
            val item = adapter?.getItem(i)
            mData?.let {
                val state = it.state
                when {
                item == null -> {
                    ToastUtils.showShort("请按照步骤完成订单")
                    return@setOnItemChildClickListener
                }
                item.stateType == null -> {
                    ToastUtils.showShort("请按照步骤完成订单")
                    return@setOnItemChildClickListener
                }
                // Accepts the row only if the order's current state equals the type that Last
                // gives for the row's own state. A mismatch shows a toast asking to follow the
                // steps and returns from the whole listener, so the dispatch below never runs.
                state != Last(item.stateType!!)?.type -> {
                    ToastUtils.showShort("请按照步骤完成订单")
                    return@setOnItemChildClickListener
                }
                else -> {}
            } }

            when (item?.stateType) {
                OrderState.PICKUP -> presenter.updateStep(
                    orderId,
                    Step(item!!.stateType!!),
                    style,
                    null,
                    null,
                    i,
                    null,
                    null
                )
                // No update here; the step is finished when PhotoChooseEvent comes back.
                OrderState.DELIVERY -> startActivity(Intent(context, PhotoUploadActivity::class.java))
                // Arrival and to-shop are checked first; the presenter answers through
                // checkoutOrderResult1Success/Fail and checkoutOrderResultSuccess/Fail, and those
                // callbacks commit the step.
                OrderState.ARRIVALS -> presenter.checkOrderStep1(
                    orderId,
                    Step(item!!.stateType!!),
                    style,
                    null
                )
                OrderState.TO_SHOP -> presenter.checkOrderStep(
                    orderId,
                    Step(item!!.stateType!!),
                    style,
                    null
                )
                OrderState.SIGNING -> mData?.let {
                    // Distance between the recipient's coordinates and the courier position held
                    // in Constants.
                    val distance =
                        MapDistanceUtil().getDistance(EPLocation(it.recipientLatitude,it.recipientLongitude),EPLocation(Constants.USER_LAT,Constants.USER_LON))
                    // A non-zero unlockCode means signing needs a code; with a zero code the else
                    // branch signs directly, passing null as the last argument.
                    if (it.unlockCode != 0) {
                        // Under 300, the courier gets a dialog offering to sign without the code,
                        // passing 1 as the last argument, or to enter the code; at 300 or more
                        // only code entry is offered.
                        if (distance < 300) {
                            smsDialog?.apply {
                                if (isShowing) dismiss()
                            }
                            val signDialog = OrderDiseanceSignDialog()
                                .apply {
                                    setSignOrderListener(View.OnClickListener { _ ->
                                        presenter.updateStep(
                                            orderId,
                                            Step(item!!.stateType!!),
                                            it.style,
                                            "",
                                            null,
                                            i,
                                            it.clientId,
                                            1
                                        )
                                    })

                                    setUseNumberListener(View.OnClickListener { _ ->
                                        codeSign(it,i)
                                    })
                                }
                            // Kept in smsDialog so the next codeSign or signing tap dismisses it
                            // first.
                            smsDialog = signDialog
                        } else {
                            codeSign(it, i)
                        }
                    } else {
                        presenter.updateStep(
                            orderId,
                            Step(item!!.stateType!!),
                            it.style,
                            "",
                            null,
                            i,
                            it.clientId,
                            null
                        )
                    }
                }
                else -> {
                }
            }
        }


        // The tag holds the bare phone number set by setPeople, without the extension that the
        // text shows; with no tag nothing is dialed.
        process_state_tel.setOnClickListener {
            context?.apply {
                when {
                    it.tag == null -> Unit
                    else -> callMobile(it.tag as String)
                }
            }
        }
        setPeople()


        //打开地图
        process_open_more.setOnClickListener {
            context?.apply {
                // Requires the host to be a ProcessOrderDetailActivity and reads the order from it
                // rather than from mData.
                val activity = this@ProcessDetailStateFragment.activity as ProcessOrderDetailActivity
                val data = activity.getOrderCourierData()
              val orderType =  OrderStateCreate(data?.state?:0)?: OrderState.UNPAID
                // Before DELIVERY the route goes to the sender; from DELIVERY on it goes to the
                // recipient. Missing coordinates fall back to 0.0.
                if (orderType  < OrderState.DELIVERY){
                    presenter.openMap(
                        openMapType,this,
                        data?.navSenderAddress + data?.detailSenderAddress,
                        data?.senderLatitude?:0.0,
                        data?.senderLongitude?:0.0
                    )
                }else {
                    presenter.openMap(
                        openMapType,this,
                        data?.navRecipientAddress + data?.detailRecipientAddress,
                        data?.recipientLatitude?:0.0,
                        data?.recipientLongitude?:0.0
                    )
                }
            }
        }

        // Observable.interval ticks on RxJava's computation scheduler by default, which is why
        // loopItem posts its redraw to the UI thread; onDestroy disposes it.
        mLoop = Observable.interval(1, TimeUnit.SECONDS).subscribe {
            loopItem()
        }

    }

    /**
     * Opens the code entry dialog at the bottom of the screen. A confirmed code commits SIGNING
     * with the order's style and clientId and the given row index.
     */
    private fun codeSign(order: Order,i:Int) {
        smsDialog?.apply {
            if (isShowing) dismiss()
        }
        smsDialog =
                InputSMSDialog(
                    context!!,
                    order.orderNo,
                    object : InputSMSDialog.SMSListener {
                        override fun confirmSMS(smsCode: String) {
                            presenter.updateStep(
                                orderId,
                                Step(OrderState.SIGNING),
                                order.style,
                                smsCode,
                                null,
                                i,
                                order.clientId,
                                null
                            )
                        }
                    })
                    .apply {
                        // Clearing the reference on dismiss keeps later casts and dismiss calls
                        // from acting on a closed dialog.
                        setOnDismissListener {
                            smsDialog = null
                        }
                    }
        smsDialog?.window?.setGravity(Gravity.BOTTOM)
        smsDialog?.show()
    }

    var mLoop: Disposable? = null

    /**
     * Updates only the row whose state equals Next of the order's current state. The five rows
     * hold distinct states, so at most one row changes per tick, and without an order nothing
     * changes.
     */
    private fun loopItem() {
        adapter?.data?.apply {
            forEachIndexed { index, orderStateData ->
                mData?.apply {
                    val type = OrderStateCreate(this.state)?.let { Next(it) }
                    if (type == orderStateData.stateType) {
                        // The signing row shows an exception label: 1 marks the order as timed
                        // out, 2 as not signed within 48h, and any other value clears it. Other
                        // rows show the remaining-time text that timeMsg1 builds from the pickup
                        // time in milliseconds (0 when missing) and distributeAging.
                        orderStateData.timeMsg = when (orderStateData.stateType) {
                            OrderState.SIGNING -> when (this.exceptionState) {
                                1 -> "订单超时"
                                2 -> "48h未签收"
                                else -> ""
                            }
                            else -> timeMsg1(OrderExtensions("本单剩余%s",
                                this.pickUpTime?.time?:0L,this.distributeAging))
                        }
                        activity?.runOnUiThread {
                            adapter?.notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setPeople() {
        // It is called from both initViewListener and notifyDataChanged, so it waits until both
        // the order and the inflated view exist.
        if (mData == null || process_state_phone == null) return
        mData?.apply {
            // Steps below 3 show the sender as contact, labelled 发 with the origin icon; later
            // steps show the recipient with 收 and the destination icon. An extension is appended
            // after an underscore, so mobile M with extension 12 reads M_12.
            if (step < 3) {
                process_state_phone.text = senderMobile +  if (TextUtils.isEmpty(senderExt)) "" else "_" + senderExt
                process_state_tel.tag = senderMobile
                process_detail_address.text = detailSenderAddress + (senderStreetNumber?:"")
                process_detail_address_nav.text = navSenderAddress
                process_state_tag.text = "发"
                process_state_name.text = senderName
                process_state_tag.setBackgroundResource(R.mipmap.icon_origin)
            } else {
                process_state_phone.text = receiverMobile + if (TextUtils.isEmpty(recipientExt)) "" else "_" + recipientExt
                process_state_tel.tag = receiverMobile
                process_detail_address.text = detailRecipientAddress + (recipientStreetNumber?:"")
                process_detail_address_nav.text = navRecipientAddress
                process_state_tag.text = "收"
                process_state_name.text = recipientName
                process_state_tag.setBackgroundResource(R.mipmap.icon_destination)
            }
        }
    }


    /**
     * Closes the host activity.
     */
    override fun orderAssigned() {
        activity?.finish()
    }

    /**
     * The safe cast skips an OrderDiseanceSignDialog, so only the code entry dialog hears the
     * result.
     */
    override fun sendSignSuccess() {
        (smsDialog as? InputSMSDialog)?.sendSignSuccess()
    }

    override fun sendSignError() {
        (smsDialog as? InputSMSDialog)?.sendSignError()
    }


    override fun grabTheOrder(list: List<StepTimeDate>) {
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    /**
     * Skipped while detached, since the animator needs a context.
     */
    override fun showLoading() {
        context?:return
        LoadingAnimatorUtils.getInstance().showLoadingAnimator(context!!)
    }

    override fun dismissLoading() {
        LoadingAnimatorUtils.getInstance().cancelLoadingAnimator()
    }

    /**
     * Fills the remark, then rebuilds the step rows, caches the order fields, refreshes the
     * contact panel and requests step times, in that order.
     */
    override fun notifyDataChanged(data: Order) {
        process_detail_remark?.apply {
            text = if (TextUtils.isEmpty(data.remarks)) "备注：无" else "备注：${data.remarks}"
        }
        adapter?.setState(data.state)
        // Ten null slots with five filled; filterNotNull drops the rest, leaving the rows in the
        // order PICKUP, TO_SHOP, DELIVERY, ARRIVALS, SIGNING.
        adapter?.setNewData(arrayOfNulls<OrderStateData>(10).toMutableList().apply {
            set(
                0, OrderStateData(
                    OrderState.PICKUP,
                    when (data.style) {
                        // Style 0 or 1 labels the first row as pickup, 2 as purchase, and anything
                        // else as undefined.
                        0, 1 -> "取件"
                        2 -> "去购买"
                        else -> "未定义"
                    },
                    when (data.style) {
                        0, 1 -> "确认取件信息后开始取件"
                        2 -> "确认物品信息后开始购买"
                        else -> "未定义"
                    },
                    "", "去取件"
                )
            )
            set(
                1, OrderStateData(
                    OrderState.TO_SHOP, "到店",
                    "需在发件地300米范围内", "", "已到店"
                )
            )
            set(
                2, OrderStateData(
                    OrderState.DELIVERY, "拍照,配送",
                    "为避免货物纠纷，请拍照存证", "", "去拍照"
                )
            )
            set(
                3, OrderStateData(
                    OrderState.ARRIVALS, "到达",
                    "需在收件地300米范围内", "", "已到达"
                )
            )
            set(
                4, OrderStateData(
                    OrderState.SIGNING, "签收",
                    "送达后请向收件人索要短信签收码", "", "签收"
                )
            )
        }.filterNotNull())
        // The listeners run later and read these cached fields rather than mData.
        orderId = data.id
        orderNo = data.orderNo
        style = data.style
        factPrice = data.factPrice
        clientId = data.clientId
        receiverMobile = data.recipientMobile
        mData = data
        setPeople()
        // Requests the recorded step times; stepTime applies records of that shape to the rows.
        presenter.setStepTime(orderId)
    }

    /**
     * Matches each row to records by step number. When several records share a step, the last one
     * wins, and a missing distanceInfo becomes an empty timeOut.
     */
    override fun stepTime(data: List<StepTimeDate>) {
        adapter?.data?.apply {
            forEach {stepData ->
                data.forEach { record ->
                    if (Step(stepData.stateType) == record.step) {
                        stepData.date = record.createDate
                        stepData.timeOut = record.distanceInfo?:""
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun orderPrompt(step: Int, isSuccess: Boolean) {
        when {
            // A signing result either ends the flow with a dialog whose button closes the
            // activity, or clears the code field for another try.
            step == Step(OrderState.SIGNING) -> {
                if (isSuccess) {
                    smsDialog?.dismiss()
                    activity?.let { act ->
                        WorkOperatingDialog(act, R.layout.layout_signing_over)
                            .setPositive("知道了", View.OnClickListener {
                                act.finish()
                            }).show()
                    }

                }else  (smsDialog as? InputSMSDialog)?.cleanInput()
            }

            // Results for the other four steps post ProcessOrderEvent(0) on the bus.
            step == Step(OrderState.DELIVERY) || step ==  Step(OrderState.TO_SHOP) || step == Step(OrderState.ARRIVALS) || step == Step(OrderState.PICKUP)->{
               RxBus.post(ProcessOrderEvent(0))
            }
            else -> Unit
        }

        // Afterwards the adapter's state moves on by one via Next; a state that OrderStateCreate
        // or Next cannot map becomes 0.
        adapter?.also{it.setState(OrderStateCreate(it.getState())?.let { s -> Next(s) }?.type ?: 0) }
    }

    /**
     * The to-shop check passed, so TO_SHOP is committed for the row stored at tap time.
     */
    override fun checkoutOrderResultSuccess() {
        presenter.updateStep(
            orderId,
            Step(OrderState.TO_SHOP), style, null, null, position, null, null
        )
    }

    /**
     * On a failed to-shop check the message is shown in a dialog whose listener still commits
     * TO_SHOP for the stored position. Without an order nothing is shown.
     */
    override fun checkoutOrderResultFail(msg: String) {
        mData?.let {data ->
            wxyDialog.apply {
                if (this != null && this.isShowing) {
                    dismiss()
                }
            }
            wxyDialog =  WxyOrderToShopLongDialog()
                .apply {
                    setWxysignOrderListener(View.OnClickListener {
                        presenter.updateStep(
                            orderId,
                            Step(OrderState.TO_SHOP), data.style, null, null, position, null, null
                        )
                    })
                    if (!isShowing) { show();setMsg(msg) }
                }
        }
    }

    /**
     * The arrival check passed, so ARRIVALS is committed for the stored row.
     */
    override fun checkoutOrderResult1Success() {
        presenter.updateStep(orderId, Step(OrderState.ARRIVALS), style, null, null, position, null, null)
    }

    /**
     * Same as checkoutOrderResultFail, but for the arrival check and the ARRIVALS step.
     */
    override fun checkoutOrderResult1Fail(msg: String) {
        mData?.let { data ->
            wxyDialog.apply {
                if (this != null && this.isShowing) {
                    dismiss()
                }
            }
            wxyDialog =  WxyOrderToShopLongDialog()
                .apply {
                    setWxysignOrderListener(View.OnClickListener {
                        presenter.updateStep(orderId, Step(OrderState.ARRIVALS), data.style, null, null, position, null, null)
                    })
                    if (!isShowing) { show(); setMsg(msg) }
                }
        }
    }

}
