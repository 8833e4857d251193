/*
 * Wraps a single string code; equality and hashing follow that code.
 */
package com.renvodor.exp.data.event

data class LoopRequestSpeekEvent(val code : String = "")
