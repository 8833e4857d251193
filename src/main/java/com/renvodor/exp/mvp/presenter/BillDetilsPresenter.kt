package com.renvodor.exp.mvp.presenter

import com.renvodor.exp.mvp.contract.BillDetilsContract
import com.renvodor.exp.mvp.model.BillDetailsModel

class BillDetilsPresenter :BillDetilsContract.Presenter {

    var mView :BillDetilsContract.View?= null
    override fun setView(view: BillDetilsContract.View) {
         mView = view
    }

    var mModel = BillDetailsModel()
    internal var mPage : Int =1

    override fun loadData(time: String,type : Int) {
        // Set to 0 so the increment in loadMore requests page 1.
        mPage=0
        loadMore(time,type)
    }

    override fun loadMore(time: String,type : Int) {
        mPage++
        mModel.loadData(time,mPage,type)?.subscribe({
            if(it.code == "200") {
                // The page is passed along so the view can tell a fresh first page from an
                // appended one.
                mView?.setData(it.data,mPage)
            } else loadFailed() },
         {
            loadFailed()
        })
    }

    // A failed page is asked for again on the next load, and the view stops waiting for it.
    private fun loadFailed() {
        mPage--
        mView?.loadFailed()
    }

}
