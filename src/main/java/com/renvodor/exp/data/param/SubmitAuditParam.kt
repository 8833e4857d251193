/*
 * Mutable holder for the identity, card photo ids, region, vehicle and work type submitted for
 * audit, which can be passed between Android components through Parcelable. Fields start as empty
 * strings, 0 or -1, so isContainEmpty can find gaps in a newly built object. writeToParcel and the
 * Parcel constructor must handle the twelve fields in the same order and with the same types.
 * CREATOR is what Android uses to rebuild instances. role is fixed at "0" and is never parcelled,
 * so a rebuilt object gets it back from its initializer.
 */
package com.renvodor.exp.data.param

import android.os.Parcel
import android.os.Parcelable

/**
 * 提交审核参数
 */

class SubmitAuditParam (): Parcelable {

    /**
     * "cardNo": "string",
    "cardPhoto": 0,
    "cardRPhoto": 0,
    "cardSPhoto": 0,
    "city": "string",
    "contactsId": 0,
    "district": "string",
    "loginName": "string",
    "name": "string",
    "province": "string",
    "vehicle": 0,
    "workType": "string"
     */
    var cardNo: String = ""
    var cardPhoto: Int = 0
    var cardRPhoto: Int = 0
    var cardSPhoto: Int = 0
    var city: String = ""
    var contactsId: Int = 0
    var district: String = ""
    var loginName: String = ""
    var name: String = ""
    var province: String = ""
    /**
     * -1 marks a vehicle that was never chosen. isContainEmpty treats only -1 as missing, so 0
     * counts as filled.
     */
    var vehicle: Int = -1
    var workType: String = ""
    val role: String = "0"//	角色 0供货商;  1配送员;  2供应商业务员; 4发货方;

    /**
     * The reads must follow writeToParcel's order exactly. Swapping two reads of the same type
     * would silently exchange values, for example cardPhoto and cardRPhoto.
     */
    constructor(parcel: Parcel) : this() {
        cardNo = parcel.readString()
        cardPhoto = parcel.readInt()
        cardRPhoto = parcel.readInt()
        cardSPhoto = parcel.readInt()
        city = parcel.readString()
        contactsId = parcel.readInt()
        district = parcel.readString()
        loginName = parcel.readString()
        name = parcel.readString()
        province = parcel.readString()
        vehicle = parcel.readInt()
        workType = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardNo)
        parcel.writeInt(cardPhoto)
        parcel.writeInt(cardRPhoto)
        parcel.writeInt(cardSPhoto)
        parcel.writeString(city)
        parcel.writeInt(contactsId)
        parcel.writeString(district)
        parcel.writeString(loginName)
        parcel.writeString(name)
        parcel.writeString(province)
        parcel.writeInt(vehicle)
        parcel.writeString(workType)
    }

    override fun toString(): String {
        return "SubmitAuditParam(cardNo='$cardNo', cardPhoto=$cardPhoto, cardRPhoto=$cardRPhoto, cardSPhoto=$cardSPhoto, city='$city', contactsId=$contactsId, district='$district', loginName='$loginName', name='$name', province='$province', vehicle=$vehicle, workType='$workType', role='$role')"
    }


    /**
     * Named CREATOR because Android looks up this static field by name when unparcelling. newArray
     * returns an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<SubmitAuditParam> {
        override fun createFromParcel(parcel: Parcel): SubmitAuditParam {
            return SubmitAuditParam(parcel)
        }

        override fun newArray(size: Int): Array<SubmitAuditParam?> {
            return arrayOfNulls(size)
        }
    }
}
