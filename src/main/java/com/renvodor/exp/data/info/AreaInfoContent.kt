/*
 * Non-null record of one area; getAreaList reads only its name.
 */
package com.renvodor.exp.data.info

data class AreaInfoContent(
    val id: String,
    val level: Int,
    val name: String,
    val parentAreaId: String,
    val pinyin: String,
    val subChatelainId: String
)
