/*
 * Pairs a nullable sum string with one IODetailListInfo.
 */
package com.renvodor.exp.data.data

import com.renvodor.exp.data.info.IODetailListInfo

data class UserIEListData(
    val sum: String?,
    val listInfo: IODetailListInfo
)
