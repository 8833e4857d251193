/*
 * Pairs an invite code string with a phone string as an immutable value.
 */
package com.renvodor.exp.data.info

data class InviteCode(
    val code: String,
    val phone: String
)
