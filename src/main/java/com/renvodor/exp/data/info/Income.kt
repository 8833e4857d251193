/*
 * Plain value holder pairing a date and description with income, expense and a count.
 */
package com.renvodor.exp.data.info

data class Income(
    val date: String,
    val dateDesc: String,
    val expense: Double,
    val income: Double,
    val num: Int
)
