/*
 * Immutable value with a required isSub string and optional months and days strings.
 */
package com.renvodor.exp.data.param

data class IOSumParam(val isSub: String, val months: String?, val days: String?)
