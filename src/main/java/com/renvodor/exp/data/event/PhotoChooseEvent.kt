/*
 * Carries photo ids; data-class equality compares the id lists element-wise.
 */
package com.renvodor.exp.data.event

data class PhotoChooseEvent(val photoIds: List<Int>)
