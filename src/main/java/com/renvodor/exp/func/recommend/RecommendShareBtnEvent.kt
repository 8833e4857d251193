/*
 * Event posted on RxBus carrying a page index, zero by default.
 */
package com.renvodor.exp.func.recommend

data class RecommendShareBtnEvent(val page: Int = 0)
