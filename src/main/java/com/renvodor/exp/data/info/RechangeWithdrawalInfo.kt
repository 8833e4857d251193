/*
 * Mutable record that can be created empty, with every field null or zero until it is assigned.
 */
package com.renvodor.exp.data.info

/**
 * Plain class, so equality compares object identity, not field values.
 */
class RechangeWithdrawalInfo {
    var createDate: String? = null
    var devType: Int = 0
    var givenTypeDescription: String? = null
    var id: Int = 0
    var name: String? = null
    var orderId: String? = null
    var orderNo: String? = null
    var price: Double = 0.toDouble()
    var stat: Int = 0
    var typeDescription: String? = null
    var userId: String? = null
    var userType: Int = 0
}
