package com.renvodor.model.baseview.pickerview.listener

import android.view.View

/**
 * Receives the picker's inflated layout once, to find its own views and set their listeners.
 */
fun interface CustomListener {
    /**
     * Called from the picker's constructor, before any data is set.
     */
    fun customLayout(v: View)
}
