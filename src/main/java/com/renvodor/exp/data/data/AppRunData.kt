/*
 * Holds the values AppRun persists, plus a millisecond time, as a Parcelable; the parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.renvodor.exp.data.data

import android.os.Parcel
import android.os.Parcelable

data class AppRunData(
    var mCanservice: Boolean = false,
    var mToken:String = "",
    var mAdcode:String = "",
    var mLat:Double = 0.0,
    var mLng:Double = 0.0,
    var mVoicebroadcast:Int = 0,
    var mSpeekLong:Int = 0,
    var mCanSpeak:Boolean = false
) : Parcelable {
    //时间戳 单位毫秒
    var time = System.currentTimeMillis()

    /**
     * Booleans are bytes where any non-zero means true; a null string throws here, which
     * AppRun.value() catches by returning defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    ) {
        // Because time is not a constructor parameter, it is read last and replaces the
        // construction-time value.
        time = parcel.readLong()
    }



    /**
     * Writes time after the eight constructor fields, so any reorder must be mirrored in the
     * parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (mCanservice) 1 else 0)
        parcel.writeString(mToken)
        parcel.writeString(mAdcode)
        parcel.writeDouble(mLat)
        parcel.writeDouble(mLng)
        parcel.writeInt(mVoicebroadcast)
        parcel.writeInt(mSpeekLong)
        parcel.writeByte(if (mCanSpeak) 1 else 0)
        parcel.writeLong(time)
    }

    override fun toString(): String {
        return "AppRunData(mCanservice=$mCanservice, mToken='$mToken', mAdcode='$mAdcode', mLat=$mLat, mLng=$mLng, mVoicebroadcast=$mVoicebroadcast, mSpeekLong=$mSpeekLong, mCanSpeak=$mCanSpeak, time=$time)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppRunData> {
        override fun createFromParcel(parcel: Parcel): AppRunData {
            return AppRunData(parcel)
        }

        override fun newArray(size: Int): Array<AppRunData?> {
            return arrayOfNulls(size)
        }
    }
}
