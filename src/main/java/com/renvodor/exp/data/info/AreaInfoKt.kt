/*
 * Extracts area names from an AreaInfo, keeping list order.
 */
@file:JvmName("AreaInfoKt")

package com.renvodor.exp.data.info

/**
 * 获得区域列表
 * @return [ArrayList]
 */
fun AreaInfo.getAreaList(): ArrayList<String> {
    val result = ArrayList<String>()
    // A null data list yields an empty result, never null.
    data?.forEach {
        result.add(it.name)
    }
    return result
}
