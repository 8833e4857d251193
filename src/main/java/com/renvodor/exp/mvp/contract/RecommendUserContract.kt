/*
 * The presenter exposes its view as a settable property, and recommendUserList returns Unit, so
 * the nullable RecommendUser reaches the view only through View.recommendUserList.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.data.info.RecommendUser

/**
 * Set view before recommendUserList.
 */
interface RecommendUserContract {
    interface View {
        fun recommendUserList(data: RecommendUser?)
    }

    interface Presenter {
        var view: RecommendUserContract.View
        fun recommendUserList()
    }
}
