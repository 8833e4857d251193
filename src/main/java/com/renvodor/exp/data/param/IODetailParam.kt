/*
 * Immutable value bundling a required isSub string with optional months, days and page strings.
 */
package com.renvodor.exp.data.param

data class IODetailParam(
        val isSub: String,
        val months: String?,
        val days: String?,
        val page: String?)
