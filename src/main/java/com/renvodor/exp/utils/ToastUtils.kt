/*
 * Shows a short toast through the utilcode library only when ActivityLifeManager.isForget is true
 * and the message is non-empty.
 */
package com.renvodor.exp.utils

import com.renvodor.exp.manager.ActivityLifeManager

/**
 * 基于ToastUtils,增加Activity生命周期的判断
 *
 * 在后台时，不显示Toast
 */
object ToastUtils {

    fun showShort(msg: String?) {
        if (ActivityLifeManager.isForget && !msg.isNullOrEmpty()) {
            com.blankj.utilcode.util.ToastUtils.showShort(msg)
        }
    }
}
