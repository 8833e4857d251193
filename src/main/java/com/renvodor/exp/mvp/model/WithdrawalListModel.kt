/*
 * Fetches one page of recharge and withdrawal records for the logged-in account. The request is
 * built from the page number and LOGIN_ID, runs on the io scheduler, and delivers results on the
 * Android main thread.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.data.info.RechangeWithdrawalInfo
import com.renvodor.exp.data.param.RecordListParam
import com.renvodor.exp.network.NetworkService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawalListModel {

    /**
     * 获取充值提现记录
     */
    fun rechargeRecordList(page: Int): Observable<CommonGenericInfo<List<RechangeWithdrawalInfo>>> {
        val mRecordListParam = RecordListParam()
        mRecordListParam.page = page
        // userId is read from NetworkService.ACCOUNT.LOGIN_ID at call time, not passed in.
        mRecordListParam.userId = NetworkService.ACCOUNT.LOGIN_ID
        return NetworkService.getAppAPIs().getWithdrawalDtails(mRecordListParam)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
