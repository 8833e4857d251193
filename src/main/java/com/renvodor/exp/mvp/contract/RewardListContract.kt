/*
 * The presenter fetches one page of reward items, page 1 by default, and passes the items to its
 * view.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.info.RewardItem

interface RewardListContract {

    interface View{
       fun rewardList(data: List<RewardItem>?)
    }

    interface Presenter{
        var view: RewardListContract.View

        var baseView: IBaseView?

        fun rewardList (page: Int = 1)
    }
}
