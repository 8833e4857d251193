/*
 * Searches around a single EPLocation and returns the results through an AddressSearchListener.
 */
package com.renvodor.model.base.interfaces

import com.renvodor.model.base.data.EPLocation

/**
 * @Desc : 周边检索
 */
interface IEPNearbySearch {
    fun listener(listener: AddressSearchListener)
    fun search(location: EPLocation)
    fun close()
}
