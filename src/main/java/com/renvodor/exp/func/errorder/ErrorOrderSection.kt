/*
 * Lets the adapter build either a header row carrying a date label or an order row wrapping one
 * order.
 */
package com.renvodor.exp.func.errorder

import com.chad.library.adapter.base.entity.SectionEntity
import com.renvodor.exp.data.info.OrderHistoryInfo

class ErrorOrderSection : SectionEntity<OrderHistoryInfo> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(orderHistory: OrderHistoryInfo) : super(orderHistory)

}
