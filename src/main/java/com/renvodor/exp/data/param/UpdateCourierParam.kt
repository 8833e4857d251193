/*
 * Holds one headPicId, the only field of this parameter object.
 */
package com.renvodor.exp.data.param

data class UpdateCourierParam(
    val headPicId: Int
)
