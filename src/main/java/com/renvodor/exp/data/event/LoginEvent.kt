/*
 * Not a data class, so equality is by identity; isLogin defaults true.
 */
package com.renvodor.exp.data.event

class LoginEvent(val isLogin: Boolean = true)
