/*
 * Wrapper holding at most one nullable UploadPicContent plus nullable status fields.
 */
package com.renvodor.exp.data.info

data class UploadPicInfo(
    val code:String?,
    val data:UploadPicContent?,
    val message:String?,
    val status:String?
)
