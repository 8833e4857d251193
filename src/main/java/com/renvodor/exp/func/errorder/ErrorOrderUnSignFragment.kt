/*
 * A nested tab page that holds its own three-page pager with a tab strip bound to it. It fetches
 * no data itself, which is why lazyLoad is empty.
 */
package com.renvodor.exp.func.errorder

import android.support.v4.view.ViewPager
import com.renvodor.exp.R
import com.renvodor.exp.base.BaseFragment
import com.flyco.tablayout.SlidingTabLayout

class ErrorOrderUnSignFragment : BaseFragment() {
    var mAdapter: MyErrorOrderUnsignPager? = null
    override fun getLayoutId() = R.layout.fragment_error_order_unsign

    override fun initViewListener() {
    }

    override fun initView() {
        // childFragmentManager keeps the inner pages owned by this fragment, and view!! relies on
        // initView running only once the view exists.
        mAdapter = MyErrorOrderUnsignPager(childFragmentManager, 3)
        view!!.findViewById<ViewPager>(R.id.error_unsign_pager).adapter = mAdapter
        view!!.findViewById<SlidingTabLayout>(R.id.error_unsign_tab_layout)
            .setViewPager(view!!.findViewById<ViewPager>(R.id.error_unsign_pager))
    }

    override fun lazyLoad() {

    }


}
