/*
 * Runs one order lookup as soon as it is constructed. The init block calls reqOrder for scans or
 * reqAssignOrder for other types, and the presenter answers through changeOrder. A returned order
 * builds a confirmation dialog with the same id, time and type. No order builds a tips dialog
 * showing the server message or a fallback, and for non-scan types it also posts a JPushMsgEvent
 * on RxBus.
 */
package com.renvodor.exp.func.scan

import com.renvodor.exp.data.event.JPushMsgEvent
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.mvp.contract.OrderChangeContract
import com.renvodor.exp.mvp.presenter.OrderChangePresenter
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.ui.dialog.OrderTransferConfirmDialog
import com.renvodor.exp.ui.dialog.OrderTransferConfirmDialog.Companion.TYPE_SCAN
import com.renvodor.exp.ui.dialog.OrderTransferTipsTitleDialog

class ScanOrderFun(val orderId: String, val timeLong: Long, val type: Int = TYPE_SCAN) : OrderChangeContract.View {

    /**
     * Initializers and init blocks run in declaration order, so this property must stay above init
     * for the request there to have a presenter.
     */
    val presenter = OrderChangePresenter(this)

    init {
        if (type == TYPE_SCAN){
            presenter.reqOrder(orderId,timeLong)
        }else{
            presenter.reqAssignOrder(orderId,timeLong)
        }
    }

    override fun confirmError() {
        super.confirmError()
    }

    override fun confirmSuccess() {
        super.confirmSuccess()
    }

    override fun transferError() {
        super.transferError()
    }

    override fun transferSuccess() {
        super.transferSuccess()
    }

    override fun changeOrder(data: CommonGenericInfo<Order>?) {
        val order = data?.data
        if (order != null){
            OrderTransferConfirmDialog(order = order, orderId = orderId, timeLong = timeLong, type = type)
        }else{
            if (type == TYPE_SCAN){
                OrderTransferTipsTitleDialog(msg = data?.message?:"扫码出错", title = "转单提示", btnText = "我知道了")
            }else{
                OrderTransferTipsTitleDialog(msg = data?.message?:"指派订单获取失败", title = "指派提示", btnText = "我知道了")
                RxBus.post(JPushMsgEvent(-100,"",0))
            }
        }
    }
}
