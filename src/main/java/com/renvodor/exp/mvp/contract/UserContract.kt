/*
 * The presenter fetches courier info and passes it to the view.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.data.info.CourierInfoData

interface UserContract {
    interface View{
        fun courierInfo(data: CourierInfoData)
    }

    interface Presenter{
        fun getCourierInfo()
    }
}
