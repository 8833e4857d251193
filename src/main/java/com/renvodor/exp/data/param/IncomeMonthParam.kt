/*
 * Immutable wrapper around a single start date string.
 */
package com.renvodor.exp.data.param

data class IncomeMonthParam(val startDate: String)
