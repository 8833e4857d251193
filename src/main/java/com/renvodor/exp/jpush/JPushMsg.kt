/*
 * Holds the content and numeric type parsed from notification extras.
 */
package com.renvodor.exp.jpush

data class JPushMsg(val content: String?, val messageType: Int)
