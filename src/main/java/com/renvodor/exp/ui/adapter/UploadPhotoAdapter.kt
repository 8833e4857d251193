/*
 * Shows photo slots in two layouts, chosen by each item's itemType. Finished items load their
 * image from imgUri and report taps on their delete button through the child-click listener.
 * Unfinished items get no binding and show their layout as inflated.
 */
package com.renvodor.exp.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.data.UploadPhotoData
import com.renvodor.exp.glide.ImageLoader

class UploadPhotoAdapter(data: MutableList<UploadPhotoData>?) : BaseMultiItemQuickAdapter<UploadPhotoData,BaseViewHolder>(data){

    init {
        addItemType(UploadPhotoData.FINISHED, R.layout.item_photo_upload_finished)//已上传项
        addItemType(UploadPhotoData.UNFINISHED, R.layout.item_photo_upload_unfinished)//待上传项
    }

    override fun convert(helper: BaseViewHolder, item: UploadPhotoData?) {
        if (item!!.itemType==UploadPhotoData.FINISHED){
            ImageLoader.loadImageByUri(helper.getView(R.id.photo_img),item.imgUri)
            helper.addOnClickListener(R.id.photo_delete)
        }
    }

}
