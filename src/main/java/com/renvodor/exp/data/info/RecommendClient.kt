/*
 * Immutable entry for one recommended client; orderCount is text while state is an integer.
 */
package com.renvodor.exp.data.info

data class RecommendClient(val createDate: String,
                             val mobile: String,
                             val orderCount: String,
                             val state: Int)
