/*
 * Single-field data class carrying tradersPassword as a read-only string.
 */
package com.renvodor.exp.data.info

data class NewtTadersPasswd(
    val tradersPassword: String
)
