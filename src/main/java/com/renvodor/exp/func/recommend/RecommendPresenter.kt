/*
 * Loads invite info through a RecommendModel built lazily on first use and passes its data to the
 * view.
 */
package com.renvodor.exp.func.recommend

import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.RecommendContract

import io.reactivex.functions.Consumer

class RecommendPresenter : BasePresenter<RecommendContract.View>(), RecommendContract.Presenter {

    private val model by lazy { RecommendModel() }

    override fun loadData() {
        model.loadData()?.subscribe(Consumer {
            // The safe call skips the update when mRootView is null.
            mRootView?.recommendList(it.data)
        }, Consumer {
        })
    }
}
