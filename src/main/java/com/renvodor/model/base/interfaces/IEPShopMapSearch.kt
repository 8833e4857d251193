/*
 * Paged keyword search around an EPLocation, with results going to an AddressSearchListener.
 */
package com.renvodor.model.base.interfaces

import com.renvodor.model.base.data.EPLocation

interface IEPShopMapSearch {
    fun listener(listener:AddressSearchListener)
    fun search( page: Int, key: String, location: EPLocation)
    fun close()
}
