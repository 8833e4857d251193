/*
 * Holds a latitude and longitude pair that can be written to and rebuilt from a Parcel.
 */
package com.renvodor.model.map.data

import android.os.Parcel
import android.os.Parcelable

data class Location(val lat: Double, val lng: Double) : Parcelable {
    /**
     * Reads the two doubles in the same order writeToParcel writes them, lat then lng. Changing
     * only one side's order would swap the coordinates.
     */
    constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble())

    /**
     * A null parcel is left untouched.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeDouble(lat)
        parcel?.writeDouble(lng)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
