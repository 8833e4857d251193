package com.renvodor.exp.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the attached view and the requests made for it, so they can be dropped together.
 */
open class BasePresenter<V : IBaseView> {

    var mRootView: V? = null

    private val compositeDisposable = CompositeDisposable()

    fun attachView(view: V) {
        mRootView = view
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun disComposite() {
        // clear, not dispose, so the presenter can still take new subscriptions afterwards.
        compositeDisposable.clear()
    }
}
