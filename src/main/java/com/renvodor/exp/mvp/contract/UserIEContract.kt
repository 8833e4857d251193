/*
 * Paged detail list: the first-page call delivers a sum string plus entries, and later calls
 * deliver more entries. Both take a type and optional days and mouthsInt values.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.IODetailListInfoContent

interface UserIEContract {
    interface View : IBaseView {
        fun getFirstPageInfoComplete(sum: String, data: List<IODetailListInfoContent>)
        fun getIEDetailListComplete(data: List<IODetailListInfoContent>)
        fun showError(msg: String)
        fun getMoreFailed()
    }

    interface Presenter {
        fun getFirstPageInfo(type: Int, days: Int?, mouthsInt: Int?)
        fun getMoreIEDetailList(type: Int, days: Int?, mouthsInt: Int?)
    }
}
