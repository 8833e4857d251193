/*
 * Sends a new login password, wrapped in NewPasswd, with the token from APP_RUN_DATA, and returns
 * the call composed with SchedulerUtils.ioToMain.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.NewPasswd
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class ChangePwdModel {
    fun changePwd(passwd: String): Observable<CommonInfo> = NetworkService.appAPIs
        .changeLoginPassword(APP_RUN_DATA.value.mToken, NewPasswd(passwd))
        .compose(SchedulerUtils.ioToMain())
}
