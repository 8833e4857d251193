/*
 * Extracts the vehicle descriptions from a transport list response, keeping list order.
 */
@file:JvmName("TransportListInfoKt")

package com.renvodor.exp.data.info

/**
 * @function: TransportListInfo - 运力列表的数组化。也就是提取每种运力的车辆描述
 */
fun TransportListInfo.getTransportList(): ArrayList<String> {
    val result = ArrayList<String>()
    // Null data yields an empty list, never null.
    data?.forEach {
        result.add(it.vehicleDescription)
    }
    return result
}
