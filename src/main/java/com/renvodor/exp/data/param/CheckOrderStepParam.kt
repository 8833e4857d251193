/*
 * Carries order step data in which every field is nullable, so any of them may be absent.
 */
package com.renvodor.exp.data.param

data class CheckOrderStepParam(
        val clientId: Int?,
        val orderId: String?,
        val step: Int?,
        val style: Int?,
        val lat: Double?,
        val lng: Double?
)
