/*
 * Holds one order state with its display texts; timeMsg and timeOut default to empty.
 */
package com.renvodor.exp.data.data

import com.renvodor.model.base.data.OrderState

data class OrderStateData(
    var stateType: OrderState,
    var name: String,
    var hint: String,
    var date: String,
    var operate: String,
    var timeMsg: String = "",
    var timeOut: String = ""
) {
}
