/*
 * Wraps the exception-order calls: paging through a courier's exception orders, undoing an appeal
 * and filing one. None of them passes a token.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.OrderHistoryInfo
import com.renvodor.exp.data.param.AppealParam
import com.renvodor.exp.data.param.ExceptionOrder
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class ErrorOrderModel {
    /**
     * page, state and type go to ExceptionOrder by position, so their order must match its
     * constructor.
     */
    fun getCourierExceptionOrder(
        page: Int,
        state: Int,
        type: Int
    ): Observable<CommonGenericInfo<Map<String, List<OrderHistoryInfo>>>> =
        NetworkService.appAPIs.getCourierExceptionOrder(
            ExceptionOrder(page, state, type)
        ).compose(SchedulerUtils.ioToMain())

    /**
     * Calls undoAppeal and sends the id as a string under the key "id".
     */
    fun cleanAging(id: Int): Observable<CommonGenericInfo<Boolean>> =
        NetworkService.appAPIs.undoAppeal(
            mutableMapOf(Pair("id", id.toString()))
        )
            .compose(SchedulerUtils.ioToMain())

    fun appeal(param: AppealParam): Observable<CommonGenericInfo<Boolean>> =
        NetworkService.appAPIs.appeal(
            param
        ).compose(SchedulerUtils.ioToMain())
}
