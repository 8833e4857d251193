package com.renvodor.exp.data.info

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * Wraps either a header row or one order, so a sectioned list adapter can mix both in one list.
 */
class OrderHistoryInfoSection : SectionEntity<OrderHistoryInfo> {
    /**
     * A sectionHeader constructor.
     *
     * @param isHeader if of sectionHeader
     * @param header   header name
     */
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    /**
     * A section content item constructor.
     *
     * @param orderHistory A section content item object.
     */
    constructor(orderHistory: OrderHistoryInfo) : super(orderHistory)
}
