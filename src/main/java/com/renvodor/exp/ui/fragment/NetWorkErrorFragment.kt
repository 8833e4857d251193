/*
 * Shows a network-error layout and turns a pull-to-refresh into a NetWorkErrorClickEvent posted on
 * RxBus, for whichever subscriber handles retrying.
 */
package com.renvodor.exp.ui.fragment

import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.renvodor.exp.data.event.NetWorkErrorClickEvent
import com.renvodor.exp.rx.RxBus
import kotlinx.android.synthetic.main.fragment_network_error.*

class NetWorkErrorFragment : BaseFragment() {
    override fun initView() {
        // The refresh listener is set in initView, while initViewListener stays empty.
        network_error_swipe.setOnRefreshListener {
            network_error_swipe.isRefreshing = false
            RxBus.post(NetWorkErrorClickEvent())
        }
    }

    override fun initViewListener() {
    }

    override fun getLayoutId() = R.layout.fragment_network_error

    override fun lazyLoad() {
    }
}
