/*
 * Draws an order's progress as a list of steps, styling each row by where its state falls relative
 * to the next state derived from mState. Callers store the current state with setState and then
 * rebind. convert builds the state object, gets its Next() state and compares every row's
 * stateType against it to pick waiting, finished or in-progress styling. The draw helpers then
 * choose header, bottom or ordinary step graphics for PICKUP, SIGNING and all other states.
 */
package com.renvodor.exp.ui.adapter

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.data.OrderStateData
import com.renvodor.exp.view.StepView
import com.renvodor.model.base.data.Next
import com.renvodor.model.base.data.OrderState
import com.renvodor.model.base.data.OrderStateCreate

class OrderStepAdapter(data: MutableList<OrderStateData>?) : BaseQuickAdapter<OrderStateData, BaseViewHolder>(R.layout.item_order_step, data) {

    /**
     * Read only during convert, so a change made through setState shows only on rows bound after
     * it.
     */
    var mState = 0

    fun setState(state: Int) {
        mState = state
    }

    fun getState(): Int {
        return mState
    }

    override fun convert(helper: BaseViewHolder, item: OrderStateData) {
        // When either OrderStateCreate or Next() yields null, the reset and styling below are
        // skipped, and the row gets only its texts and click listener.
        OrderStateCreate(mState)?.let{
            it.Next()?.let {next ->
                helper.setTextColor(R.id.step_operate, ColorUtils.getColor(R.color.low_white))
                helper.setBackgroundRes(R.id.step_operate, R.drawable.background_step_unclick)
                helper.setGone(R.id.step_name_time,false)
                helper.setGone(R.id.step_time_timeout,false)
                helper.setGone(R.id.step_operate,false)
                helper.setGone(R.id.step_date,false)
                // A step ordered after the next state is still to come: it gets a grey name, the
                // default graphic, and the operate button shown with the unclickable background
                // set above.
                if (item.stateType.compareTo(next) > 0) {
                    helper.setTextColor(R.id.step_name, ColorUtils.getColor(R.color.low_white))
                    drawBefore(helper,item.stateType)
                    helper.setGone(R.id.step_operate,true)
                } else if (item.stateType.compareTo(next) < 0) {

                    // A step ordered before the next state is done: it gets a black name, the
                    // finished graphic, and its timeout and date texts shown.
                    helper.setTextColor(R.id.step_name, ColorUtils.getColor(R.color.text_black))
                    drawAfter(helper,item.stateType)
                    helper.setGone(R.id.step_time_timeout,true)
                    helper.setGone(R.id.step_date,true)
                } else if (item.stateType == next) {
                    drawNow(helper,item.stateType)

                    helper.setTextColor(R.id.step_name, ColorUtils.getColor(R.color.pre_orange))
                    helper.setTextColor(R.id.step_operate, ColorUtils.getColor(R.color.pre_orange))
                    helper.setBackgroundRes(R.id.step_operate, R.drawable.background_step_click)
                    helper.setGone(R.id.step_name_time,true)
                    helper.setGone(R.id.step_operate,true)
                } else {}
            }
        }

        // Texts are set on every row whatever branch ran; views collapsed above still receive
        // their text but stay hidden.
        helper.setText(R.id.step_name, item.name)
                .setText(R.id.step_hint, item.hint)
                .setText(R.id.step_date, item.date)
                .setText(R.id.step_operate, item.operate)
                .setText(R.id.step_name_time, item.timeMsg)
                .setText(R.id.step_time_timeout, item.timeOut)

        // Taps on the operate button arrive through the item-child click listener, which is
        // registered on every row, including rows where the button is hidden or styled as
        // unclickable.
        helper.addOnClickListener(R.id.step_operate)
    }

    /**
     * Graphics for steps not yet reached: PICKUP uses the header shape, SIGNING the bottom shape
     * and any other state the ordinary one. drawAfter and drawNow follow the same mapping with the
     * finished and in-progress types.
     */
    private fun drawBefore(helper: BaseViewHolder,stateType: OrderState){
        when(stateType){
            OrderState.PICKUP -> {
                helper.getView<StepView>(R.id.step_view).setStepType(StepView.StepType.HEADER_DEFAULT)
            }
            OrderState.SIGNING -> {
                helper.getView<StepView>(R.id.step_view).setStepType(StepView.StepType.BOTTOM_DEFAULT)
            }
            else -> {
                helper.getView<StepView>(R.id.step_view).setStepType(StepView.StepType.ORDINARY_DEFAULT)
            }
        }
    }

    private fun drawAfter(helper: BaseViewHolder,stateType: OrderState){
        when(stateType){
            OrderState.PICKUP -> {
                helper.getView<StepView>(R.id.step_view).setStepType(StepView.StepType.HEADER_FINISHED)
            }
            OrderState.SIGNING -> {
                helper.getView<StepView>(R.id.step_view).setStepType(StepView.StepType.BOTTOM_FINISHED)
            }
            else -> {
                helper.getView<StepView>(R.id.step_view).setStepType(StepView.StepType.ORDINARY_FINISHED)
            }
        }
    }

    private fun drawNow(helper: BaseViewHolder,stateType: OrderState){
        when(stateType){
            OrderState.PICKUP -> {
                helper.getView<StepView>(R.id.step_view).setStepType(StepView.StepType.HEADER_PROCESS)
            }
            OrderState.SIGNING -> {
                helper.getView<StepView>(R.id.step_view).setStepType(StepView.StepType.BOTTOM_PROCESS)
            }
            else -> {
                helper.getView<StepView>(R.id.step_view).setStepType(StepView.StepType.ORDINARY_PROCESS)
            }
        }
    }
}
