/*
 * Statement screen contract whose View does not extend IBaseView, so the presenter is handed its
 * view through setView; setData accepts a null IncomeMonth.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.data.info.IncomeMonth

interface BillContract {
    interface View {
        //展示对账单数据
        fun setData(time : IncomeMonth?)
    }

    interface Presenter {

        fun setView(view: View)
        //加载对账单的数据，并传递
        fun loadData(time : String)
    }
}
