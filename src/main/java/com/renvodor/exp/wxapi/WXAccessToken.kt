package com.renvodor.exp.wxapi

/**
 * WeChat's answer to an auth code exchange: the openid of the user who signed in.
 */
data class WXAccessToken(val openid: String)
