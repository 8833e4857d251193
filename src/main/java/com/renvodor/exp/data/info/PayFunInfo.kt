/*
 * Holds app, partner, prepay, nonce, timestamp and signature values, all kept as strings.
 */
package com.renvodor.exp.data.info

data class PayFunInfo(val appid: String, val noncestr: String, val partnerid: String, val prepayid: String,
val sign: String, val timestamp: String)
