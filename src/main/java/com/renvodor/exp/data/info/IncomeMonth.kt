/*
 * Carries a list of Income records, with both totals kept as strings and an entry count.
 */
package com.renvodor.exp.data.info

data class IncomeMonth(
    val incomes: List<Income>,
    val totalExpense: String,
    val totalIncome: String,
    val totalNum: Int
)
