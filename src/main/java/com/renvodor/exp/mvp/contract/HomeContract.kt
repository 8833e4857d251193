/*
 * Home screen contract covering courier status, order grabbing, work-state toggling, version
 * checks and portrait change. Every presenter call returns Unit, so results come back through the
 * matching View callbacks. noNetWorkGps, courierError and cityOwnerError report conditions without
 * carrying data.
 */
package com.renvodor.exp.mvp.contract

import android.net.Uri
import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.AppVersionInfoContent
import com.renvodor.exp.data.info.CourierFormalContent

interface HomeContract {
    interface View : IBaseView {
        fun onGetCourierFormalComplete(data: CourierFormalContent)
        fun onRushOrderComplete(orderNo: String)
        fun onGetCourierWorkType(isWorking: Boolean)
        fun onUpdateWorkTypeComplete(isWorking: Boolean)
        fun getNewestVersionComplete(data: AppVersionInfoContent?)
        fun showError(msg: String)
        fun noNetWorkGps()
        fun courierError()
        fun cityOwnerError()

    }

    interface Presenter {
        fun getCourierFormal()
        fun getCourierWorkType()
        fun rushOrder(orderNo: String)
        /**
         * Takes an Int type, while the view's completion callback reports a Boolean isWorking.
         */
        fun updateWorkType(type: Int)
        fun getNewestVersion()
        /**
         * Accepts a null Uri, and no view callback is declared for its result.
         */
        fun modifyPortrait(uri: Uri?)
    }
}
