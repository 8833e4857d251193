/*
 * Order history contract: the presenter takes an isLoadMore flag, and the view receives nullable
 * sections together with a loadMore flag; swipAdapter and showError are separate callbacks.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.OrderHistoryInfoSection

/**
 * 接口定义
 */
interface OrderHistoryContract {
    interface View : IBaseView {
        fun getCourierOrderHistoryComplete(data: List<OrderHistoryInfoSection>?,loadMore:Boolean)
        fun swipAdapter()
        fun showError(msg: String)
    }

    interface Presenter {
        fun getCourierOrderHistory(isLoadMore: Boolean)
    }
}
