/*
 * Runs a self-test of five device and service checks. Each check first puts a status title and
 * icon on the view, then blocks for a fixed pause before returning its verdict. chcekAll runs them
 * in a fixed order inside one observable and reports pass or fail per check to the view. It then
 * shows a final summary title and stops the check display.
 */
package com.renvodor.exp.mvp.presenter

import android.os.SystemClock
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.ActivityUtils
import com.renvodor.exp.MyApplication
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.DetectionFunctionContratc
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import com.renvodor.exp.utils.NetworkUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.io.IOException

class DetectionFunctionPresenter : BasePresenter<DetectionFunctionContratc.View>(), DetectionFunctionContratc.Presenter {
    /**
     * Pause in milliseconds before each verdict, so one chcekAll run sleeps at least 5 × 1800 =
     * 9000 ms.
     */
    private val sleepTime = 1800L

    /**
     * Each check sleeps on the calling thread, so it should not be called directly on the UI
     * thread.
     */
    override fun checkPush(): Boolean {
        mRootView?.setTitleStateShow("正在检测订单推送...", R.mipmap.icon_push_big)
        SystemClock.sleep(sleepTime)
        // Passes unless push is reported stopped for the current top activity.
        return !JPushInterface.isPushStopped(ActivityUtils.getTopActivity())
    }

    override fun checkServer(): Boolean {
        mRootView?.setTitleStateShow("正在检测服务器...", R.mipmap.icon_server_big)
        SystemClock.sleep(sleepTime)
        // This is a synchronous call on the client that lets a transport failure throw; that
        // failure fails this check.
        val result = try {
            NetworkService.getAppAPIs(true).getServerSync(1, 0).execute()
        } catch (e: IOException) {
            return false
        }
        return result.code() == 200
    }


    override fun checkGps(): Boolean {
        mRootView?.setTitleStateShow("正在检测GPS定位...", R.mipmap.icon_gps_big)
        SystemClock.sleep(sleepTime)
        // With no mapLocationStart, the check fails.
        return MyApplication.mapLocationStart?.state() ?: false
    }

    override fun checkAuthority(): Boolean {
        mRootView?.setTitleStateShow("正在检测定位权限...", R.mipmap.icon_authority_big)
        SystemClock.sleep(sleepTime)
        // Only the coarse-location permission is checked.
        return NetworkUtil.selfPermissionGranted("android.permission.ACCESS_COARSE_LOCATION", MyApplication.context)
    }

    override fun checkNetwork(): Boolean {
        mRootView?.setTitleStateShow("正在检测移动网络权限...", R.mipmap.icon_network_big)
        SystemClock.sleep(sleepTime)
        // `and` is not short-circuit, so availability is queried even when the permission check
        // already failed.
        return NetworkUtil.selfPermissionGranted("android.permission.INTERNET", MyApplication.context) and NetworkUtil.isNetworkAvailable(MyApplication.context)
    }

    override fun chcekAll() {
        // Each failing check overwrites these two values, so the last failure in the order
        // network, authority, GPS, server, push wins. For example, if network and GPS both fail,
        // err is 2 and the title shows the GPS message and icon.
        var errMsg: String? = null
        var errRes = R.mipmap.icon_checkmark_big
        // All five checks and their view callbacks run on the thread the source is subscribed on,
        // not on the thread that receives the result.
        val observable = Observable.create(ObservableOnSubscribe<Int> {
            var err = 0
            if (checkNetwork()) {
                mRootView?.netWorkErr(true)
            } else {
                err++
                errMsg = "网络检查出错"
                errRes = R.mipmap.icon_network_big
                mRootView?.netWorkErr(false)
            }

            if (checkAuthority()) {
                mRootView?.authorityErr(true)
            } else {
                err++
                errMsg = "定位检查出错"
                errRes = R.mipmap.icon_authority_big
                mRootView?.authorityErr(false)
            }

            if (checkGps()) {
                mRootView?.gpsErr(true)
            } else {
                err++
                errMsg = "GPS检查出错"
                errRes = R.mipmap.icon_gps_big
                mRootView?.gpsErr(false)
            }

            if (checkServer()) {
                mRootView?.serverErr(true)
            } else {
                err++
                errMsg = "服务器连接检查出错"
                errRes = R.mipmap.icon_server_big
                mRootView?.serverErr(false)
            }

            if (checkPush()) {
                mRootView?.pushErr(true)
            } else {
                err++
                errMsg = "推送检查出错"
                errRes = R.mipmap.icon_push_big
                mRootView?.pushErr(false)
            }
            it.onNext(err)
            it.onComplete()
        })
        val disposable = observable.compose(SchedulerUtils.ioToMain())
                .subscribe({
                    mRootView?.apply {
                        // A count of 0 means errRes is still the checkmark, and the message
                        // becomes the all-clear text.
                        errMsg = if (it == 0) {
                            mRootView?.setSuccessState()
                            "一切正常"
                        } else errMsg
                        // The !! holds because a nonzero count means some failing branch set
                        // errMsg.
                        this.setTitleStateShow(errMsg!!, errRes)
                    }
                    mRootView?.stopCheck()
                }, {
                    it.printStackTrace()
                })
        addSubscription(disposable)
    }

}
