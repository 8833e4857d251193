/*
 * Fetches one page of E-coin records; the page defaults to 1 and the call is composed with
 * SchedulerUtils.ioToMain().
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.RewardItem
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable

class RewardListModel {

    /**
     * 根据配送员userId查询E币明细
     */
    fun rewardList(page: Int = 1): Observable<CommonGenericInfo<List<RewardItem>>>? {
        return NetworkService.getAppAPIs().getECoinsRecord(page )
            .compose(SchedulerUtils.ioToMain())
    }

}
