/*
 * Wrapper around a nullable list of StepTimeDate, with nullable code, message and status.
 */
package com.renvodor.exp.data.info

data class StepTimeDateList(
    val code:String?,
    val data:List<StepTimeDate>?,
    val message:String?,
    val status:String?

)
