/*
 * Contract for paged statement details: loadData and loadMore take the same time and type
 * arguments, and the view gets setData with a nullable IncomeDay plus a page number, or
 * loadFailed.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.IncomeDay

interface BillDetilsContract {
    interface View  : IBaseView {
        fun setData(incomeDay: IncomeDay?,mPage : Int)
        fun loadFailed()
    }

    interface Presenter {
        fun loadData(time: String, type: Int)
        fun loadMore(time: String, type: Int)
        fun setView(view: View)
    }
}
