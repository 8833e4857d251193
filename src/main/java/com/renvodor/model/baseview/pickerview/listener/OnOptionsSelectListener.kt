package com.renvodor.model.baseview.pickerview.listener

import android.view.View

/**
 * Receives the selected index of each column (0 for a column not shown) when the picker returns
 * its data; v is the picker's layout.
 */
fun interface OnOptionsSelectListener {
    /**
     * Indexes only; getSelect maps them to items.
     */
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View)
}
