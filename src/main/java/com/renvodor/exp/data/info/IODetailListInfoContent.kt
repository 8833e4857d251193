/*
 * Carries one detail row for a multi-type list adapter, which reads getItemType to choose the
 * row's layout.
 */
package com.renvodor.exp.data.info

import com.chad.library.adapter.base.entity.MultiItemEntity

data class IODetailListInfoContent(
    val avgPrice: Any,
    val courierId: String,
    val createDate: String,
    val endDate: Any,
    val id: Int,
    val isSub: Int,
    val maxPrice: Any,
    val minPrice: Any,
    val mobileOrName: Any,
    val orderNo: String,
    val outTradeNumber: Any,
    val page: Int,
    val pageSize: Int,
    val payType: Any,
    val price: Double,
    val remarks: String,
    val startDate: Any,
    val sumPrice: Any,
    val type: Int,
    val typeDescription: String,
    val voucher: Any
) : MultiItemEntity {

    /**
     * Raw isSub becomes the view type, so each received isSub value needs a matching layout.
     */
    override fun getItemType(): Int = isSub
}
