/*
 * Keeps at most one tracked LoadingDialog behind a lazily created singleton. Showing creates and
 * shows a new dialog, then dismisses the earlier one if it is still up. Cancelling dismisses the
 * current dialog and clears the reference.
 */
package com.renvodor.exp.utils

import android.content.Context

import com.renvodor.exp.ui.dialog.LoadingDialog

class LoadingAnimatorUtils
/**
 * 不想被外部实例化，所以设定为私有
 */
private constructor() {

    private var mLoadingDialog: LoadingDialog? = null

    // Dialogs shown this way can be cancelled by the user.
    fun showLoadingAnimator(context: Context) {
        showLoadingAnimator(context, true)
    }

    fun showLoadingAnimator(context: Context, canclable: Boolean) {

        // Keeps the earlier dialog so it is closed only after the new one is on screen. Any
        // exception from show or dismiss is ignored, and mLoadingDialog still points at the new
        // dialog.
        val shown = mLoadingDialog
        mLoadingDialog = LoadingDialog(context)
        mLoadingDialog?.setCancelable(canclable)

        try {
            mLoadingDialog?.show()
            // One up at a time: the one shown before is closed, or nothing could cancel it.
            if (shown?.isShowing == true) shown.dismiss()
        } catch (ignored: Exception) {
        }
    }

    fun cancelLoadingAnimator() {

        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.dismiss()
        }
        // Cleared even when the dialog is not showing, so a second cancel does nothing.
        mLoadingDialog = null
    }

    companion object {

        private var mInstance: LoadingAnimatorUtils? = null

        //通过这个函数获取这个单例，双重加锁防止在多线程时出现单例模式失效的问题
        fun getInstance(): LoadingAnimatorUtils {
                // The unlocked check skips the lock on every call after the instance exists.
                if (mInstance == null) {
                    synchronized(LoadingAnimatorUtils::class.java) {
                        if (mInstance == null) {
                            mInstance = LoadingAnimatorUtils()
                        }
                    }
                }
                return mInstance!!
            }
    }

}
