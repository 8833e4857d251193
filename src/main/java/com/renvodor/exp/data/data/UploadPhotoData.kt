/*
 * Pairs a photo Uri with an upload flag for multi-type list adapters.
 */
package com.renvodor.exp.data.data

import android.net.Uri

import com.chad.library.adapter.base.entity.MultiItemEntity

data class UploadPhotoData(var isUpload:Boolean,var imgUri: Uri):MultiItemEntity{
    companion object {
        const val FINISHED = 1
        const val UNFINISHED = 0
    }
    /**
     * Reads isUpload on each call: true gives FINISHED (1), false gives UNFINISHED (0).
     */
    override fun getItemType(): Int {
        if (isUpload){
            return FINISHED
        }else{
            return UNFINISHED
        }
    }
}
