/*
 * Builds the courier's wallet figures from the courier-info request and runs the withdraw
 * validation request. Both calls send the token held in APP_RUN_DATA.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.data.UserPocketData
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.extensions.formatMoney
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class UserPocketModel {

    fun getUserPocketInfo(): Observable<UserPocketData> {
        return NetworkService.getAppAPIs().getCourierInfo(APP_RUN_DATA.value.mToken)
                .map { data ->
                    var totalProfit = "0.0"
                    var availableProfit = "0.0"
                    // alipay and weChat are never filled here, so UserPocketData always gets empty
                    // strings for them.
                    var alipay = ""
                    var weChat= ""
                    var availableProfitStr = "0.0"
                    var todayIncome = "0.0"
                    // When the response has no data, every amount keeps its "0.0" default.
                    data.data?.let {
                        totalProfit = "${it.profits}"
                        availableProfit = "${it.availableProfits}"
                        availableProfitStr = it.availableProfits.toDouble().formatMoney()
                        todayIncome = it.todayIncome
                    }
                    UserPocketData(totalProfit, availableProfit, alipay, weChat, availableProfitStr,todayIncome)
                }
    }

    fun validateWithdraw(): Observable<CommonGenericInfo<HashMap<String, String>>> {
        // Only this call applies ioToMain; getUserPocketInfo returns its stream with no scheduler
        // set.
        return NetworkService.getAppAPIs().validateWithdraw(APP_RUN_DATA.value.mToken)
                .compose(SchedulerUtils.ioToMain())
    }

}
