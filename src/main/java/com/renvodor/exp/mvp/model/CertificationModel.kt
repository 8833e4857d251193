/*
 * Loads nested area lists and the transport list for a city and district. Each area chain issues
 * getAreaListByLevel calls one after another through flatMap. Every response with code "200" is
 * appended to a shared MutityAreaInfo, and the next level is requested for the first entry of the
 * previous response. The final step emits the accumulated list.
 */
package com.renvodor.exp.mvp.model

import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.MutityAreaInfo
import com.renvodor.exp.data.info.TransportListInfo
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils

import io.reactivex.Observable

class CertificationModel {

    /**
     * Level "2" fetches that level under parentArea plus level 3 under its first entry, which
     * gives two responses. Level "3" fetches only that level, which gives one response. Any other
     * level, including null, returns null without a request.
     */
    fun getAreaListByLevel(level: String?, parentArea:String?):Observable<MutityAreaInfo>? {
        when (level) {
            "2" -> return getTwiceAreaList(level, parentArea)
            "3" -> return getOnceAreaList(level, parentArea)
        }
        return null
    }

    /**
     * Requests transports for the given city and district codes.
     */
    fun getTransportList(cityCode:String, districtCode:String):Observable<TransportListInfo>{
        return NetworkService.appAPIs.getTransportList(APP_RUN_DATA.value.mToken,
                cityCode,districtCode)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Default chain: level 1 with the literal parent "null", then level 2 under the first level-1
     * id, then level 3 under the first level-2 id. The emitted list holds the three responses in
     * that order.
     */
    fun getDefaultAreaList():Observable<MutityAreaInfo>{
        // This list is created once per call, not once per subscription, so every subscription to
        // the returned Observable appends to this same instance.
        var areaList:MutityAreaInfo = MutityAreaInfo(ArrayList())
        return NetworkService.appAPIs.getAreaListByLevel(APP_RUN_DATA.value.mToken,
                "1",
                "null")
            .flatMap { it ->
                if (it.code == "200") {
                    // The response is stored before the next level is requested, which keeps the
                    // list in level order.
                    areaList.data.add(it)
                    it.data?.let { data ->
                        NetworkService.appAPIs.getAreaListByLevel(APP_RUN_DATA.value.mToken,
                                "2",
                                data[0].id)
                    }
                }else{
                    null
                }
            }
                .flatMap { it ->
                    if (it.code == "200"){
                        areaList.data.add(it)
                        it.data?.let { data ->
                            NetworkService.appAPIs.getAreaListByLevel(APP_RUN_DATA.value.mToken,
                                    "3",data[0].id)
                        }
                    }else{
                        null
                    }
                }
                .flatMap {
                    if (it.code == "200"){
                        areaList.data.add(it)
                        Observable.just(areaList)
                    }else{
                        null
                    }
                }
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Only the "2" branch calls this, so level is non-null when the !! runs.
     */
    private fun getTwiceAreaList(level: String?, parentArea:String?): Observable<MutityAreaInfo>? {
        var areaList:MutityAreaInfo = MutityAreaInfo(ArrayList())
        return NetworkService.appAPIs.getAreaListByLevel(APP_RUN_DATA.value.mToken,
                level!!,
                parentArea)
                .flatMap { it ->
                    if (it.code == "200"){
                        areaList.data.add(it)
                        it.data?.let { data ->
                            NetworkService.appAPIs.getAreaListByLevel(APP_RUN_DATA.value.mToken,
                                    "3",data[0].id)
                        }
                    }else{
                        null
                    }
                }
                .flatMap {
                    if (it.code == "200"){
                        areaList.data.add(it)
                        Observable.just(areaList)
                    }else{
                        null
                    }
                }
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Emits a list holding just the single response for level under parentArea.
     */
    private fun getOnceAreaList(level: String?, parentArea:String?): Observable<MutityAreaInfo>? {
        var areaList:MutityAreaInfo = MutityAreaInfo(ArrayList())
        return NetworkService.appAPIs.getAreaListByLevel(APP_RUN_DATA.value.mToken,
                level!!,
                parentArea)
                .flatMap { it ->
                    if (it.code == "200"){
                        areaList.data.add(it)
                        Observable.just(areaList)
                    }else{
                        null
                    }
                }
                .compose(SchedulerUtils.ioToMain())
    }
}
