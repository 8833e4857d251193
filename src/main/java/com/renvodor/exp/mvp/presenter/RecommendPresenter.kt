/*
 * Loads the recommend list and passes the reply's data to recommendList.
 */
package com.renvodor.exp.mvp.presenter

import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.RecommendContract
import com.renvodor.exp.mvp.model.RecommendModel

class RecommendPresenter : BasePresenter<RecommendContract.View>(), RecommendContract.Presenter {
    private val model: RecommendModel by lazy {
        RecommendModel()
    }

    override fun loadData() {
        // A null stream from loadData skips the request; errors are ignored.
        val disposable = model.loadData()
            ?.subscribe({
                mRootView?.recommendList(it.data)
            }, {
            })
    }
}
