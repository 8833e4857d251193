/*
 * Fetches one page of recharge records. The page number goes into a RecordListParam, the call is
 * subscribed on the io scheduler and its result is observed on the Android main thread.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.RechangeWithdrawalInfo
import com.renvodor.exp.data.param.RecordListParam
import com.renvodor.exp.network.NetworkService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 充值记录
 * 数据请求model
 */
class RechangeListModel {

    /**
     * 获取充值记录列表
     */
    fun rechargeRecordList(page: Int): Observable<CommonGenericInfo<List<RechangeWithdrawalInfo>>> {
        val param = RecordListParam()
        param.page = page
        return NetworkService.getAppAPIs().rechargeRecordList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
