/*
 * Contract with an empty Presenter; the view only receives a mutable ArrayList of PayInfo through
 * setData.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.PayInfo

/**
 * 保证金充值
 */
interface REchangeContract {
    interface View : IBaseView {
        fun setData(data: ArrayList<PayInfo>)
    }

    interface Presenter {
    }
}
