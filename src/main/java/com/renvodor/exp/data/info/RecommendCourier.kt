/*
 * Holds a list of recommended couriers alongside a count and a money total kept as text.
 */
package com.renvodor.exp.data.info

data class RecommendCourier(val count: Int,
                            val courierList: List<RecommendCourierData>,
                            val moneyCount: String)
