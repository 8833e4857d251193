/*
 * Uses reflection to clear the input method manager's private view fields when they hold views
 * from the given context, so the manager stops referencing that context.
 */
package com.renvodor.exp.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import java.lang.reflect.Field

object CleanLeakUtils {

    fun fixInputMethodManagerLeak(destContext: Context?) {
        destContext ?: return
        val imm = destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val arr = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        var field: Field
        var filedObj: Any?
        for (param in arr) {
            try {
                field = imm::class.java.getDeclaredField(param)
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                filedObj = field.get(imm)
                if (filedObj != null && filedObj is View) {
                    // A view from another context ends the loop, which leaves the later fields
                    // untouched.
                    if (filedObj.context === destContext) {
                        field.set(imm, null)
                    } else {
                        break
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
