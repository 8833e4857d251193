/*
 * Holds a single integer tag that defaults to 0, with data-class equality and copy.
 */
package com.renvodor.exp.ui.fragment

data class OriginOrdersEvent(val tag: Int = 0) {
}
