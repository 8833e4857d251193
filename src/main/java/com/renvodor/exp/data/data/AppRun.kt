/*
 * Keeps a cached AppRunData loaded from SaveBean and rereads storage once the copy is over a
 * second old; put edits, saves and marks the copy stale, then signals LoopServiceReceiver.
 */
package com.renvodor.exp.data.data

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.renvodor.exp.service.LoopServiceReceiver
import com.dortalin.savebean.SaveBean

class AppRun {

    var value = value()
        get() {
            // A copy read from storage keeps its stored time, so if that time is already old, e.g.
            // 5000 ms back, every read reloads.
            if (System.currentTimeMillis() - field.time > 1000) {
                //重新读取储存
                field = value()
            }
            return field
        }

    private fun value(): AppRunData {
        val parcel = SaveBean.get(AppRunData::class.java)
        if (parcel != null) {
            try {
                return AppRunData.CREATOR.createFromParcel(parcel)
            } catch (e: Exception) {
            }
        }
        return AppRunData()
    }

    fun put(unit: (AppRunData) -> Unit) {
        val bean = value.also(unit).also { SaveBean.save(it) }
        //数据保存后更新时间
        value.time =0L
        LoopServiceReceiver.sendUpRunBean(Utils.getApp())
        LogUtils.w(bean)
    }

    fun remove(){
        SaveBean.remove(AppRunData::class.java)
    }
}
