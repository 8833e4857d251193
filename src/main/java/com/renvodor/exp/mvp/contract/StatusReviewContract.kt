/*
 * The presenter fetches courier formal content. The view receives the content, an error message,
 * or a separate no-city callback.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.CourierFormalContent

interface StatusReviewContract {
    interface View:IBaseView{
        fun onGetCourierFormalComplete(data: CourierFormalContent)
        fun showError(msg:String)
        fun noCityExistent()
    }
    interface Presenter{
        fun getCourierFormal()
    }
}
