/*
 * Builds the two requests that change the login phone number: each puts the new number and SMS
 * code into a ModifyLoginName body, sends it through NetworkService.appAPIs, and returns an
 * Observable that subscribes on the io scheduler and delivers results on the Android main thread.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.param.ModifyLoginName
import com.renvodor.exp.network.NetworkService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangePhoneModel {
    /**
     * Sends cardNo as null and passes no token. The return type is nullable, but this expression
     * always yields a stream.
     */
    fun changePhone(
        newPhone: String,
        code: String
    ): Observable<CommonGenericInfo<Boolean>>? =
        NetworkService.appAPIs
            .modifyLoginName(bean = ModifyLoginName(loginName = newPhone, smsCode = code, cardNo = null))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike changePhone, this sends number as cardNo and calls changeLoginName rather than
     * modifyLoginName.
     */
    fun changePhoneUseNumber(
        newPhone: String,
        code: String,
        number: String
    ): Observable<CommonGenericInfo<Boolean>>? =
        NetworkService.appAPIs
            .changeLoginName(bean = ModifyLoginName(
                loginName = newPhone,
                smsCode = code,
                cardNo = number
            ))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
