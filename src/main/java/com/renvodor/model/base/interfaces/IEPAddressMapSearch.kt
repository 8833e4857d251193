/*
 * Paged keyword search within a city, with results going to an AddressSearchListener.
 */
package com.renvodor.model.base.interfaces

interface IEPAddressMapSearch {
    fun listener(listener: AddressSearchListener)
    fun search( page: Int, key: String, city: String)
    fun close()
}
