/*
 * The presenter loads the reward list or requests coins for a count, and hands each result to its
 * view.
 */
package com.renvodor.exp.mvp.contract

import com.renvodor.exp.data.info.RewardData

interface RewardContract {

    interface View{
        fun rewardList(data:List<RewardData>?)
        fun ecoin(data:Boolean?)
    }

    interface Presenter{
        var view:RewardContract.View

        fun rewardList()

        fun getECoins(count: String)
    }
}
