/*
 * Wraps the courierIncomeDay request for a time, page and type. The request is subscribed on the
 * RxJava IO scheduler, and results are observed on the Android main thread.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.IncomeDay
import com.renvodor.exp.data.param.IncomeDayParam
import com.renvodor.exp.network.NetworkService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BillDetailsModel {
    fun loadData(time: String, page: Int, type: Int): Observable<CommonGenericInfo<IncomeDay>>? {
        return NetworkService.appAPIs.courierIncomeDay(IncomeDayParam(time, page, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
