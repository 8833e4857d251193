/*
 * Loads the courier's income data. getFirstPageInfo zips the income sum with the first page of the
 * detail list into one UserIEListData. getIEDetailList fetches later pages on their own. Both send
 * the token read from APP_RUN_DATA at call time.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.data.UserIEListData
import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.IODetailListInfo
import com.renvodor.exp.data.param.IODetailParam
import com.renvodor.exp.data.param.IOSumParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * 我的收入
 * 数据请求model
 */
class UserIEModel {

    /**
     * 获取第一页面信息
     */
    fun getFirstPageInfo(type: Int, days: Int?, mouths: Int?): Observable<UserIEListData> {
        // A null days or mouths becomes the string "null": for example, days = 7 with mouths =
        // null sends "7" and "null". Note that mouths comes before days here.
        val iOSumParam = IOSumParam(type.toString(), mouths.toString(), days.toString())
        // The first page is requested as "0".
        val iODetailParam = IODetailParam(type.toString(), mouths.toString(), days.toString(), "0")
        // zip emits once both requests have answered and fails if either fails. No scheduler is
        // applied here, unlike getIEDetailList.
        return Observable.zip(NetworkService.getAppAPIs().getCourierIncomeSum(APP_RUN_DATA.value.mToken, iOSumParam), NetworkService.getAppAPIs().getCourierIncomeList(APP_RUN_DATA.value.mToken, iODetailParam), BiFunction<CommonInfo, IODetailListInfo, UserIEListData> { sumInfo, listInfo ->
            UserIEListData(sumInfo.data, listInfo)
        })

    }

    /**
     * 获取明细列表
     */
    fun getIEDetailList(type: Int, days: Int?, mouths: Int?, page: Int): Observable<IODetailListInfo> {
        val iODetailParam = IODetailParam(type.toString(), mouths.toString(), days.toString(), page.toString())
        return NetworkService.getAppAPIs().getCourierIncomeList(APP_RUN_DATA.value.mToken, iODetailParam).compose(SchedulerUtils.ioToMain())
    }

}
