/*
 * Sends a contact's mobile, name and ratio to the addContact API with the token read at call time,
 * and returns the response Observable after SchedulerUtils.ioToMain.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.param.AddContractParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class AddContactModel {
    fun addContact(mobile:String, name:String, ratio:String):Observable<CommonGenericInfo<Map<String,Int>>>{
        return NetworkService.appAPIs.addContact(APP_RUN_DATA.value.mToken,
                AddContractParam(mobile,name,ratio))
                .compose(SchedulerUtils.ioToMain())
    }
}
