/*
 * Shows an empty-state layout whose pull-to-refresh gesture runs an optional callback supplied by
 * the creator.
 */
package com.renvodor.exp.ui.fragment

import android.annotation.SuppressLint
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_empty.*

@SuppressLint("ValidFragment")
class EmptyFragment(val runnable: Runnable? = null): BaseFragment() {
    override fun initViewListener() {
        empty_refresh.setOnRefreshListener {
            // The spinner is cleared at once; with a null runnable, pulling only resets it.
            empty_refresh.isRefreshing = false
            runnable?.run()
        }
    }

    override fun getLayoutId() = R.layout.fragment_empty
    override fun initView() {

    }

    override fun lazyLoad() {
    }
}
