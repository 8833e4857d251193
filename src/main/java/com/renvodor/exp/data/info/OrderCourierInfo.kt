/*
 * Response envelope holding code, message and status around one nullable order content entry.
 */
package com.renvodor.exp.data.info

data class OrderCourierInfo(val code: String,
                            val data: OrderCourierInfoContent?,
                            val message: String,
                            val status: String)
