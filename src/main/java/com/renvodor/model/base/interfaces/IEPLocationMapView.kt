/*
 * Map view contract that takes an optional location listener and Bundle updates.
 */
package com.renvodor.model.base.interfaces

import android.os.Bundle

interface IEPLocationMapView {
    fun SPListener(listener: EPLocationListener?)
    fun onChanged(t: Bundle?)
}
