/*
 * Groups a list of IncomeDetails entries with several Double amounts, a redPackage string and a
 * totalNum count as one immutable value.
 */
package com.renvodor.exp.data.info

data class IncomeDay(
    val incomes: List<IncomeDetails>,
    val reward: Double,
    val sendIncome: Double,
    val refundIncome: Double,
    val totalIncome: Double,
    val insuranceExpense: Double,
    val delayExpense: Double,
    val redPackage: String,
    val totalNum: Int
)
