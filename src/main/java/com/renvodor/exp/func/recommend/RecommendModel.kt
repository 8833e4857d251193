/*
 * Wraps the courier invite info request from NetworkService's app API as an Observable for the
 * presenter.
 */
package com.renvodor.exp.func.recommend

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.RecommendCourier
import com.renvodor.exp.network.NetworkService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecommendModel{

    //获取邀请信息
    fun loadData(): Observable<CommonGenericInfo<RecommendCourier>>?{
        // subscribeOn runs the request on the io pool, and observeOn makes downstream callbacks
        // run on the Android main thread.
        return NetworkService.getAppAPIs()
                .getCourierInviteInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
