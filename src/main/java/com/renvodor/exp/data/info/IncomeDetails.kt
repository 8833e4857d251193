/*
 * Describes a single income entry as an immutable value, and showName picks the label to display
 * for it.
 */
package com.renvodor.exp.data.info

import android.text.TextUtils

data class IncomeDetails(
    val courierId: String,
    // 比例
    val courierRatio: String,
    val createDate: String,
    // 入账ID
    val id: Int,
    val isSub: Int,
    val orderNo: String,
    val page: Int,
    val moneyState: Int?,
    val pageSize: Int,
    val price: Double,
    val remarks: String,
    val type: Int,
    val typeDescription: String
) {
    /**
     * Uses remarks when typeDescription is null or empty, so typeDescription "" with remarks
     * "bonus" returns "bonus".
     */
    fun showName(): String {
        return if (TextUtils.isEmpty(typeDescription)) remarks else typeDescription
    }
}
