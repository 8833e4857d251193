/*
 * Immutable value holder for one app version's fields; isForce, isIOS and isOpen are Ints rather
 * than Booleans, and remarks accepts any type.
 */
package com.renvodor.exp.data.info

data class AppVersionInfoContent(
    val code: Int,
    val createDate: String,
    val delFlag: Int,
    val id: Int,
    val isForce: Int,
    val isIOS: Int,
    val isOpen: Int,
    val name: String,
    val path: String,
    val remarks: Any,
    val size: Int,
    val text: String,
    val type: Int
)
