package com.renvodor.exp.data.param

/**
 * @param amount：提现积分
 * @param paymentPassword：支付密码
 */
data class WithdrawalParam(val payType: String, val amount: String, val paymentPassword: String)
