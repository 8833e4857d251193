/*
 * Immutable value holding a start date string, an integer page and an integer income type.
 */
package com.renvodor.exp.data.param

data class IncomeDayParam(val startDate: String, val page: Int, val incomeType: Int)
