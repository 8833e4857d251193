/*
 * Fetches the courier's merchant invite code and link. The request carries the adcode read from
 * APP_RUN_DATA at call time, runs on the io scheduler and is observed on the main thread.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.InviteCode
import com.renvodor.exp.network.NetworkService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecommendMerchantModel{

    /**
     * 获取邀请商家码和链接
     */
    fun courierInviteCode() : Observable<CommonGenericInfo<InviteCode>>? {
        return NetworkService.getAppAPIs().courierInviteCode(APP_RUN_DATA.value.mAdcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
