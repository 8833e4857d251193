/*
 * Contract for moving an in-progress order through its steps. Presenetr checks and updates steps
 * by orderId, step and style, loads step times, sends a sign code and opens maps. The view
 * receives per-step prompts, two separate pairs of checkout result callbacks, step times, sign
 * code results and error messages.
 */
package com.renvodor.exp.mvp.contract

import android.content.Context
import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.StepTimeDate

interface ProcessDetailStateContract {
    interface View : IBaseView {
        fun orderPrompt(step: Int, isSuccess: Boolean)
        fun orderAssigned()
        fun checkoutOrderResultSuccess()
        fun checkoutOrderResultFail(msg: String)
        fun checkoutOrderResult1Success()
        fun checkoutOrderResult1Fail(msg: String)

        fun stepTime(data: List<StepTimeDate>)
        fun sendSignSuccess()
        fun sendSignError()
        fun showError(msg: String)
    }

    interface Presenetr {
        fun checkOrderStep(orderId: String,step : Int,style : Int,clientId : Int?)
        /**
         * Has the same signature as checkOrderStep; the view declares a checkoutOrderResult1
         * success and fail pair alongside the checkoutOrderResult pair.
         */
        fun checkOrderStep1(orderId: String,step : Int,style : Int,clientId : Int?)
        /**
         * code, photoIds, clientId and withinScope are nullable, while position is required.
         */
        fun updateStep(orderId: String, step: Int, style: Int, code: String?, photoIds: List<Int>?,position: Int,clientId : Int?,withinScope : Int?)
        fun setStepTime(orderId: String)
        fun sendSignCode(orderId: String)
        /**
         * openMapType selects the map to open; lat and lng are passed as doubles.
         */
        fun openMap(openMapType: Int, context: Context, name: String, lat: Double, lng: Double)

    }

}
