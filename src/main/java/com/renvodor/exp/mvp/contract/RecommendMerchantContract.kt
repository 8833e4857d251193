/*
 * The presenter gets its view through setView, and courierInviteCode answers either with a code
 * string or with notPremission, which carries a nullable phone.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView

/**
 * 推荐商户
 */
interface RecommendMerchantContract {
    interface View : IBaseView {
        fun courierCode(data: String)
        fun notPremission(phone: String?)
    }

    interface Presenter {
        fun setView(view: RecommendMerchantContract.View)
        fun courierInviteCode()
    }
}
