/*
 * Holds a response whose data is untyped, so callers must cast it; every field may be null.
 */
package com.renvodor.exp.data.info

data class CommonAnyInfo(
    val code: String?,
    val `data`: Any?,
    val message: String?,
    val status: String?
)
