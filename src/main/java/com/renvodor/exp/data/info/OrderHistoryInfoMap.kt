/*
 * Groups history order records into lists keyed by a string.
 */
package com.renvodor.exp.data.info

data class OrderHistoryInfoMap(val map: Map<String, List<OrderHistoryInfo>>)
