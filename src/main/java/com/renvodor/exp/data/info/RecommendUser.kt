/*
 * Mirrors RecommendCourier for clients: a client list, a count and a money total kept as text.
 */
package com.renvodor.exp.data.info

data class RecommendUser(val clientList: List<RecommendClient>,
                            val count: Int,
                            val moneyCount: String)
