/*
 * Holds one payment record as an immutable value; as a data class, instances compare and hash by
 * all ten fields.
 */
package com.renvodor.exp.data.info

data class PayInfo(val orderNo: String,
                   val typeDescription: String,
                   val type: String,
                   val isSub: Int,
                   val payType: String,
                   val price: Double,
                   val id: String,
                   val outTradeNumber: String,
                   val remarks: String,
                   val createDate: String)
