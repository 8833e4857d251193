/*
 * Carries one order's details as an immutable value: sender and recipient names, phones, addresses
 * and coordinates, several price amounts and integer codes, with no behavior beyond the generated
 * data-class members.
 */
package com.renvodor.exp.data.info

/**
 * Equality, hashCode and copy use every constructor property; only allPrice, appointDate and the
 * two street numbers may be null, while firstOrderNo and vipCouponId, typed Any, accept any
 * non-null value.
 */
data class OrderListInfoContent(
    val addPrice: Double,
    val allPrice: Double?,
    val appointDate: String?,
    val clientId: Int,
    val step: Int,
    val isOurOrder: Boolean,
    val createTime: String,
    val detailRecipientAddress: String,
    val detailSenderAddress: String,
    val distance: Double,
    val firstOrderNo: Any,
    val goodsType: Int,
    val state: Int,
    val goodsTypeDescription: String,
    val holidayPrice: Double,
    val id: String,
    val navRecipientAddress: String,
    val navSenderAddress: String,
    val nightPrice: Double,
    val onTheWay: Int,
    val orderNo: String,
    val payTime: String,
    val payType: Int,
    val price: Double,
    val recipientLatitude: Double,
    val recipientLongitude: Double,
    val recipientMobile: String,
    val recipientName: String,
    val recipientStreetNumber: String?,
    val remarks: String,
    val reward: Double,
    val senderLatitude: Double,
    val senderLongitude: Double,
    val senderMobile: String,
    val senderName: String,
    val senderStreetNumber: String?,
    val style: Int,
    val type: Int,
    val vipCouponId: Any,
    val weatherPrice: Double,
    val goodsTypeSize: Int
)
