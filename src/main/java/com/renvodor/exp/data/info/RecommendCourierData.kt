/*
 * One courier entry in RecommendCourier's list; unlike RecommendClient, its orderCount is an Int.
 */
package com.renvodor.exp.data.info

data class RecommendCourierData(val createDate: String,
                                val id: String,
                                val name: String,
                                val orderCount: Int)
