package com.renvodor.exp

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.renvodor.exp.data.info.OrderHistoryInfo

/**
 * One row of the order history JSON as an OrderHistoryInfo; its keys are the property names.
 */
fun JsonElement.toOrderHistoryInfo(): OrderHistoryInfo = Gson().fromJson(this, OrderHistoryInfo::class.java)
