package com.renvodor.exp.data.info

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The courier's certification: state (-1 not submitted, 0 in review, 1 first review passed, 2 and
 * 4 rejected, 3 approved, 5 no city owner) with its description, the rejection reason, the
 * training date, address and phone, the city owner's phone, and isPriorityRob (1: the courier
 * grabs orders first).
 */
@Parcelize
data class CourierFormalContent(
    val state: Int,
    val stateDescription: String?,
    val reason: String?,
    val trainDate: String?,
    val trainAddress: String?,
    val trainPhone: String?,
    val chatelainPhone: String?,
    val isPriorityRob: Int?
) : Parcelable
