package com.renvodor.exp.utils

object AppUtils {

    private var lastClick = 0L

    /**
     * True when called again within two seconds of the previous call.
     */
    fun isDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        val double = now - lastClick < 2000
        // Reset after a double, so a third quick call counts as new.
        lastClick = if (double) 0L else now
        return double
    }
}
