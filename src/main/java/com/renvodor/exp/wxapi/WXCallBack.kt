package com.renvodor.exp.wxapi

import android.os.Bundle

/**
 * Receives a WeChat result handed on by WXEntryActivity or WXPayEntryActivity.
 */
interface WXCallBack {
    /**
     * Sign-in passes "code" as a String, payment as an Int.
     */
    fun call(bundle: Bundle)
}
