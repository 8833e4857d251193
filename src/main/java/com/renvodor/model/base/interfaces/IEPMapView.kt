package com.renvodor.model.base.interfaces

import android.os.Bundle

interface IEPMapView {
    fun onChanged(t: Bundle?)
    /**
     * Takes a success flag for the end of a distance step.
     */
    fun isDisEnd(issuc:Boolean)
}
