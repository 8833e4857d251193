/*
 * Stores Parcelable objects as marshalled Parcel bytes in files under SaveBeanConfig.PATH named by
 * class name plus id, so com.x.User with id 2 becomes com.x.User_2; get rebuilds a Parcel from
 * those bytes and remove deletes the file.
 */
package com.dortalin.savebean

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import java.io.File

object SaveBean{

    init {
        // A plain file at this path would block creating the directory, so it is deleted first.
        if(SaveBeanConfig.PATH.isFile){
            SaveBeanConfig.PATH.delete()
        }
        if (!SaveBeanConfig.PATH.exists()){
            SaveBeanConfig.PATH.mkdirs()
        }
    }

    fun save(par: Parcelable,id:Int = 1) {
        val parcel = Parcel.obtain()
        par.writeToParcel(parcel, 1)
        val bs = parcel.marshall()
        parcel.recycle()
        val file = File(SaveBeanConfig.PATH, par.javaClass.name + "_" + id)
        if (!file.parentFile.exists()){
            file.parentFile.mkdirs()
        }
        file.writeBytes(bs)
    }

    fun get(par: Class<*>,id: Int = 1): Parcel? {
        var str = par.name + "_" + id
        println(str)
        val file = File(SaveBeanConfig.PATH,par.name+"_"+id)
        var bs = try {
            file.readBytes()
        } catch (e: Exception) {
            return null
        }
        // Empty content may come from a concurrent write; re-read a few times
        for (i in 0..3) {
            if (bs.isEmpty()) {
                Log.e("System.out", "线程冲突")
                bs = file.readBytes()
            }
        }
        // Still empty after the retries yields null rather than an empty Parcel.
        if (bs.isEmpty()) {
            return null
        }
        val parcel = Parcel.obtain()
        parcel.unmarshall(bs, 0, bs.size)
        // unmarshall leaves the position at the end, so it is rewound for the caller to read from
        // the start.
        parcel.setDataPosition(0)
        return parcel

    }

    fun remove(par: Class<*>,id: Int = 1){
        File(SaveBeanConfig.PATH,par.name+"_"+id).delete()
    }
}
