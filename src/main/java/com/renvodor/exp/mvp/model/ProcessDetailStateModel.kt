/*
 * Wraps two delivery-detail requests as RxJava Observables whose results reach the Android main
 * thread. sendSignCode sends the stored token and the order id to the app API. convertLatLong
 * converts a Baidu coordinate to an AMap one by calling the AMap REST endpoint directly with
 * OkHttp on an io thread and parsing the reply with Gson. It catches every exception, so any
 * failure still emits a result.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.data.LatLngData
import com.renvodor.exp.data.info.CommonAnyInfo
import com.renvodor.exp.data.info.CommonGenericInfo
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 配送装台
 * 数据请求model
 */
class ProcessDetailStateModel {

    /**
     * 获取发送验证码
     */
    fun sendSignCode(orderId: String): Observable<CommonAnyInfo> {
        return NetworkService.getAppAPIs().sendSignCode(APP_RUN_DATA.value.mToken, orderId).compose(SchedulerUtils.ioToMain())
    }

    /**
     * 百度坐标转换为高德坐标，失败时返回 (0.0, 0.0)
     */
    fun convertLatLong(lat: Double, lng: Double): Observable<CommonGenericInfo<LatLngData>> {
        NetworkService.getAppAPIs().convertLatLong(LatLngData(lat, lng)).compose(SchedulerUtils.ioToMain())
        // The HTTP call below blocks, so it sits inside map on the io scheduler, and only the
        // result moves to the main thread.
        return Observable.just(LatLngData(lat, lng)).subscribeOn(Schedulers.io()).map {
            try {
                // %f formats with the default locale and six decimals, e.g. 39.9 becomes
                // "39.900000"; locations take the longitude first; coordsys=baidu marks the input
                // as Baidu coordinates.
                val url = String.format(System.getProperty("exp.amap.url", "https://restapi.amap.com") + "/v3/assistant/coordinate/convert?locations=%f,%f&coordsys=baidu&output=json&key=YOUR_AMAP_KEY", lng, lat)
                val request: Request = Request.Builder().url(url).build()
                val httpClient = OkHttpClient.Builder().build()
                val response: Response = httpClient.newCall(request).execute()
                // The locations value is split on the comma: the longitude first, then the
                // latitude.
                val data = Gson().fromJson(response.body()?.string(), GDLocation::class.java).locations.split(",")
                // The parsed values are swapped back into latitude and longitude order: for
                // example, "116.40,39.90" gives latitude 39.90 and longitude 116.40.
                val gdLatLngData = LatLngData(data[1].toDouble(), data[0].toDouble())
                CommonGenericInfo("200", gdLatLngData, "", "")
            } catch (ex: Exception) {
                // A network, parse or split failure still yields code "200", so callers can only
                // spot the failure by the (0.0, 0.0) coordinates.
                CommonGenericInfo("200", LatLngData(0.0, 0.0), "", "")
            }
        }.observeOn(AndroidSchedulers.mainThread())
    }

}
