/*
 * Wrapper whose nullable data list feeds getTransportList; every field may be null.
 */
package com.renvodor.exp.data.info

data class TransportListInfo(
    val code:String?,
    val data:List<TransportInfoContent>?,
    val message:String?,
    val status:String?
    )
