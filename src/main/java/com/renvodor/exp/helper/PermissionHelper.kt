/*
 * Requests runtime permissions through PermissionUtils and shows DialogHelper's rationale dialog
 * when the library asks for one. It turns the outcome into a call on one of two optional
 * listeners.
 */
package com.renvodor.exp.helper

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils

object PermissionHelper {

    /**
     * Either listener may be null, and a null listener's call is simply skipped.
     */
    fun request(grantedListener: OnPermissionGrantedListener?, deniedListener: OnPermissionDeniedListener?, vararg permissions: String) {
        PermissionUtils.permission(*permissions)
            .rationale { _, request -> DialogHelper.showRationaleDialog(request) }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: MutableList<String>) {
                    LogUtils.d(granted)
                    grantedListener?.onPermissionGranted()

                }

                override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                    LogUtils.d(deniedForever, denied)
                    // When any permission is denied forever, only the settings dialog is shown and
                    // deniedListener is not called, so the caller gets no callback in that case.
                    if (deniedForever.isNotEmpty()) {//永久拒绝时引导去设置页授权
                        DialogHelper.showOpenAppSettingDialog()
                    } else {
                        deniedListener?.onPermissionDenied()
                    }
                }
            })
            .request()
    }


    interface OnPermissionGrantedListener {
        fun onPermissionGranted()
    }

    interface OnPermissionDeniedListener {
        fun onPermissionDenied()
    }
}
