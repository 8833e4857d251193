/*
 * Immutable record tied to an order and a courier, carrying prices, ratios, a treated state and
 * photo paths, sent between Android components as a Parcelable.
 */
package com.renvodor.exp.data.info

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Aging(
    val id: Int,
    val orderId: String,
    val info: String,
    val courierId: String,
    val price: Double,
    val factMinusPrice: Double,
    val type: Int,
    val beyondTime: Int,
    val beyondTimeStr: String,
    val createDate: String,
    val courierRatio: String,
    val chatelainId: String,
    val arrivalAgingRatio: String?,
    val courierReason: String?,
    val treatedState: Int,
    val appealPhotos: List<String>
) : Parcelable
