/*
 * Holds income display values; only showType is a var, so it alone can change after construction.
 */
package com.renvodor.exp.data.info

data class ShowIncome (
    val date: String,
    val dateDesc: String,
    val price: Double,
    val num: Int,
    var showType: Int
)
