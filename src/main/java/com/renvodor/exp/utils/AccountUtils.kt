/*
 * Reports the courier's position, area code and address to the server on an IO thread and stores
 * the priority flag from the reply in shared constants.
 */
package com.renvodor.exp.utils

import android.annotation.SuppressLint
import android.text.TextUtils

import com.blankj.utilcode.util.LogUtils
import com.renvodor.exp.Constants
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.ui.activity.TestMoveSendAddressActivity
import com.tencent.bugly.crashreport.CrashReport

import io.reactivex.schedulers.Schedulers

object AccountUtils {

    /**
     * The subscription returned by subscribe is not kept, which this annotation silences.
     */
    @SuppressLint("CheckResult")
    fun reportStatus() {
        // Skips reporting while latitude is still Double.MIN_VALUE or zero.
        if (Constants.USER_LAT != Double.MIN_VALUE && Constants.USER_LAT != 0.0) {
            // Requires a non-empty token, which is also sent with the request.
            if (TextUtils.isEmpty(APP_RUN_DATA.value.mToken)) return
            NetworkService.appAPIs.reportStatus(
                APP_RUN_DATA.value.mToken, mutableMapOf(
                    Pair("lat", Constants.USER_LAT.toString()),
                    Pair("lng", Constants.USER_LON.toString()),
                    Pair("adCode", APP_RUN_DATA.value.mAdcode.toString()),
                    Pair("courierAddress", Constants.ADDRESS)
                )
            ).subscribeOn(Schedulers.io())
                .subscribe({
                    it?.run {
                        // Only a present isPriorityRob changes the flag: 1 sets it true and any
                        // other value sets it false, while a null reply or null data leaves it
                        // unchanged.
                        data?.isPriorityRob?.run {
                            Constants.ISPRIORITYROB = this == 1
                        }
                    }
                    if (TestMoveSendAddressActivity.IS_DEBUG) {
                        LogUtils.w("reportStatus", it)
                    }
                }) {
                    if (TestMoveSendAddressActivity.IS_DEBUG) {
                        LogUtils.w("reportStatus", it)
                    }
                    // Failures are also sent to Bugly as handled exceptions.
                    CrashReport.postCatchedException(it)
                }
        }
    }
}
