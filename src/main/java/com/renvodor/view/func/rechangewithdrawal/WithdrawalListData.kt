package com.renvodor.view.func.rechangewithdrawal

import com.renvodor.exp.mvp.contract.ListActContract
import com.renvodor.exp.mvp.model.WithdrawalListModel

/**
 * The withdrawal records, page by page from page 1; each page goes to the view with its page
 * number.
 */
class WithdrawalListData : ListActContract.ListData {

    private val model = WithdrawalListModel()
    private var view: ListActContract.View? = null

    override fun initPage(): Int = 1

    override fun setView(v: ListActContract.View) {
        view = v
    }

    override fun loadData(mPage: Int) {
        // loadOver runs on success and on failure. A failed page adds no rows.
        model.rechargeRecordList(mPage).subscribe({
            view?.setData(it.data ?: emptyList(), mPage)
            view?.loadOver()
        }, {
            view?.loadOver()
        })
    }
}
