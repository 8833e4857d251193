/*
 * Single-field data class carrying newPassword as a read-only string.
 */
package com.renvodor.exp.data.info

data class NewPasswd(
    val newPassword: String
)
