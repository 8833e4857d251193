/*
 * Wraps three emergency-contact calls (add, list and delete). Each sends the current token from
 * APP_RUN_DATA and is composed with SchedulerUtils.ioToMain, so nothing is requested until the
 * caller subscribes.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.ContactsInfo
import com.renvodor.exp.data.param.AddContractParam
import com.renvodor.exp.data.param.DeleteContactParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class EmergencyContactsModel {

    /**
     * The three strings go into AddContractParam by name. The parameter order here (ratio, name,
     * mobile) therefore does not have to match the field order inside it.
     */
    fun addContact(
        ratio: String,
        name: String,
        mobile: String
    ): Observable<CommonGenericInfo<Map<String, Int>>> = NetworkService.appAPIs
        .addContact(
            APP_RUN_DATA.value.mToken, AddContractParam(
                mobile = mobile,
                name = name,
                ratio = ratio
            )
        ).compose(SchedulerUtils.ioToMain())

    /**
     * Every call sends the fixed second argument "0".
     */
    fun getContacts(): Observable<ContactsInfo> = NetworkService.appAPIs
        .getContacts(APP_RUN_DATA.value.mToken, "0")
        .compose(SchedulerUtils.ioToMain())

    fun deleteContact(id: Int): Observable<CommonInfo> = NetworkService.appAPIs
        .deleteContact(APP_RUN_DATA.value.mToken,
            DeleteContactParam(
                id = id
            )
        ).compose(SchedulerUtils.ioToMain())


}
