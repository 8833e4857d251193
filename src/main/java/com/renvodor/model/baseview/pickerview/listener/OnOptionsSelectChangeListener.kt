package com.renvodor.model.baseview.pickerview.listener

/**
 * Receives the selected index of each column whenever the selection changes.
 */
interface OnOptionsSelectChangeListener {
    /**
     * Also called when data is set, with indexes already kept in range.
     */
    fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int)
}
