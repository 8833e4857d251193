/*
 * Wraps one flag, work, which is true unless the sender passes false.
 */
package com.renvodor.exp.data.event

data class OpenWorkEvent(val work: Boolean = true)
