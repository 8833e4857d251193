/*
 * Mutable record of one order step: state type, name, hint, date, operate text.
 */
package com.renvodor.exp.data.data

data class OrderStepData(var stateType: Int, var name:String, var hint:String, var date:String, var operate:String)
