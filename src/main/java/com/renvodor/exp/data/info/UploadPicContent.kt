/*
 * Uploaded picture record; addTime is untyped Any, and the other fields are non-null.
 */
package com.renvodor.exp.data.info

data class UploadPicContent(
        val addTime: Any,
        val bucket: String,
        val id: Int,
        val key: String,
        val url: String
)
