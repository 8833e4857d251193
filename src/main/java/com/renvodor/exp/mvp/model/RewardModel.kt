/*
 * Wraps two E-coin calls. One loads the E-coin description list. The other claims E-coins, passing
 * the order count string as given. Both are composed with SchedulerUtils.ioToMain().
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.RewardData
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

class RewardModel {

    /**
     * 跳转E币说明页面
     */
    fun rewardList(): Observable<CommonGenericInfo<List<RewardData>>>? {
        return NetworkService.getAppAPIs().gotoECoins()
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 领取E币
     */
    fun getECoins( orderCount: String): Observable<CommonGenericInfo<Boolean>>? {
        return NetworkService.getAppAPIs().getECoins(orderCount)
            .compose(SchedulerUtils.ioToMain())
    }
}
