/*
 * Shows two non-cancelable alert dialogs on whatever activity is on top. One asks the user to let
 * a denied permission request run again and reports the answer through the ShouldRequest callback.
 * The other sends the user to the app's system settings page. Both use the platform's default
 * alert title and OK/Cancel labels.
 */
package com.renvodor.exp.helper

import android.support.v7.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils

/**
 * 对话框统一管理
 */
object DialogHelper {
    /**
     * 当前页面授权弹框
     */
    fun showRationaleDialog(shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) {
        // The dialog is built on the activity that is on top at call time, so it appears over the
        // screen currently in front.
        val topActivity = ActivityUtils.getTopActivity()
        // OK passes true and Cancel passes false to again, so the pending request learns whether
        // to ask once more.
        AlertDialog.Builder(topActivity)
            .setTitle(android.R.string.dialog_alert_title)
            .setMessage("\u60a8\u5df2\u62d2\u7edd\u6211\u4eec\u7533\u8bf7\u6388\u6743\uff0c\u8bf7\u540c\u610f\u6388\u6743\uff0c\u5426\u5219\u8be5\u529f\u80fd\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff01")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                shouldRequest.again(true)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                shouldRequest.again(false)
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * 去设置->应用->授权
     */
    fun showOpenAppSettingDialog() {
        // Cancel only closes the dialog, while OK opens the app's details settings page, where
        // permissions can be granted by hand.
        AlertDialog.Builder(ActivityUtils.getTopActivity())
            .setTitle(android.R.string.dialog_alert_title)
            .setMessage("\u6211\u4eec\u9700\u8981\u60a8\u62d2\u7edd\u7684\u4e00\u4e9b\u6743\u9650\u6216\u7cfb\u7edf\u65e0\u6cd5\u5e94\u7528\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u8bbe\u7f6e\u4e3a\u9875\u9762\u6388\u6743\uff0c\u5426\u5219\u8be5\u529f\u80fd\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff01")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                PermissionUtils.launchAppDetailsSettings()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
            }
            .setCancelable(false)//弹框内或者周围点击是否可以消失
            .create()
            .show()
    }
}
