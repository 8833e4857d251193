/*
 * Makes two token-authorized trade-password calls. One queries withTradesPassword and returns a
 * CommonInfoBoolean. The other submits a new password wrapped in NewtTadersPasswd. Both read the
 * token at call time and apply SchedulerUtils.ioToMain.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.CommonInfoBoolean
import com.renvodor.exp.data.info.NewtTadersPasswd
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class ChangePayPwdModel {

    fun withTradesPassword(): Observable<CommonInfoBoolean> {
        return NetworkService.appAPIs.withTradesPassword(APP_RUN_DATA.value.mToken)
                .compose(SchedulerUtils.ioToMain())

    }

    fun changeTradePassword(pass: String): Observable<CommonInfo> {
        return NetworkService.appAPIs.changeTradePassword(APP_RUN_DATA.value.mToken, NewtTadersPasswd(pass))
                .compose(SchedulerUtils.ioToMain())
    }

}
