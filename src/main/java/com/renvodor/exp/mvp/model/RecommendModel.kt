/*
 * Loads courier invite information with a parameterless API call, subscribed on the io scheduler
 * and observed on the Android main thread.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.RecommendCourier
import com.renvodor.exp.network.NetworkService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecommendModel {

    fun loadData():Observable<CommonGenericInfo<RecommendCourier>>?{
        return NetworkService.getAppAPIs().getCourierInviteInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
