/*
 * Carries one place-search result (address, distance text, name and an optional EPLocation)
 * between Android components as a Parcelable. CREATOR rebuilds it through the Parcel constructor.
 */
package com.renvodor.model.base.data

import android.os.Parcel
import android.os.Parcelable

data class SearchPoisBean(var addr: String?, var distance: String?, var name: String?, var point: EPLocation? = null) :
    Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(EPLocation::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addr)
        parcel.writeString(distance)
        parcel.writeString(name)
        parcel.writeParcelable(point, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchPoisBean> {
        override fun createFromParcel(parcel: Parcel): SearchPoisBean {
            return SearchPoisBean(parcel)
        }

        override fun newArray(size: Int): Array<SearchPoisBean?> {
            return arrayOfNulls(size)
        }
    }

}
