/*
 * Response envelope holding code, message and status around a nullable list of batch entries.
 */
package com.renvodor.exp.data.info

data class BatchOrderCourierInfo(val code: String,
                                 val data: List<BatchOrderCourierInfoContent>?,
                                 val message: String,
                                 val status: String)
