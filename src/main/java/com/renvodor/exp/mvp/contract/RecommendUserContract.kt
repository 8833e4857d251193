package com.renvodor.exp.mvp.contract

import com.renvodor.exp.data.info.RecommendUser

/**
 * Call setView before recommendUserList.
 */
interface RecommendUserContract {
    interface View {
        fun recommendUserList(data: RecommendUser?)
    }

    interface Presenter {
        fun setView(view: RecommendUserContract.View)
        fun getView(): RecommendUserContract.View
        fun recommendUserList()
    }
}
