/*
 * Loads bills for a time from BillModel and hands the reply's data to the view whatever its code;
 * a failure logs and sends null.
 */
package com.renvodor.exp.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.renvodor.exp.mvp.contract.BillContract
import com.renvodor.exp.mvp.model.BillModel

class BillPresenter : BillContract.Presenter {

    /**
     * Stays null until setView, so earlier results are dropped.
     */
    var mView: BillContract.View? = null
    private val mModel = BillModel()
    override fun loadData(time: String) {
        mModel.loadData(time)?.subscribe({
            mView?.setData(it.data)
        }, {
            LogUtils.e(it)
            mView?.setData(null)
        })

    }

    override fun setView(view: BillContract.View) {
        mView = view
    }

}
