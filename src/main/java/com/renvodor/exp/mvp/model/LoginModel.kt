/*
 * Sends the login name and password in a LoginParam, with no token, and returns the call composed
 * with SchedulerUtils.ioToMain.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.LoginInfo
import com.renvodor.exp.data.param.LoginParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class LoginModel {
    fun login(loginName: String, password: String): Observable<LoginInfo> =
        NetworkService.appAPIs
            .login(LoginParam(loginName = loginName, password = password))
            .compose(SchedulerUtils.ioToMain())
}
