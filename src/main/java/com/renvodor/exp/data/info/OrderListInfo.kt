/*
 * Wraps an order list response and parses a JSON string into an Order with Gson.
 */
package com.renvodor.exp.data.info

import com.google.gson.Gson

data class OrderListInfo(val data: List<Order>?, val code: String?, val message: String, val status: String)

fun String.toOrder(): Order? {
    val gson = Gson()
    return try {
        gson.fromJson(this, Order::class.java)
    } catch (e: Exception) {
        null
    }
}
