/*
 * Wraps the courierIncomeMonth request for a date string. It subscribes on the RxJava IO scheduler
 * and observes on the Android main thread, so subscribers can touch views directly.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.IncomeMonth
import com.renvodor.exp.data.param.IncomeMonthParam
import com.renvodor.exp.network.NetworkService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BillModel {

    fun loadData(date: String): Observable<CommonGenericInfo<IncomeMonth>>? {
        return NetworkService.appAPIs.courierIncomeMonth(IncomeMonthParam(date))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
