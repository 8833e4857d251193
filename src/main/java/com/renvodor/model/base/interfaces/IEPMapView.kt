package com.renvodor.model.base.interfaces

import android.os.Bundle

interface IEPMapView {
    fun onChanged(t: Bundle?)
    /**
     * True shows the courier marker's distance to the sending point, false hides it.
     */
    fun isDisEnd(isEnd:Boolean)
}
