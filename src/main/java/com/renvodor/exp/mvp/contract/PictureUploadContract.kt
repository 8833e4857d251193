/*
 * Contract for uploading pictures and submitting an audit. uploadPicture takes an optional
 * ImageView with the Uri, and the view receives a picId. submitAudit sends a SubmitAuditParam and
 * reports through onSubmitAuditComplete or onSubmitAuditCompleteError.
 */
package com.renvodor.exp.mvp.contract

import android.net.Uri
import android.widget.ImageView
import com.renvodor.exp.base.IBaseView
import com.renvodor.exp.data.param.SubmitAuditParam

interface PictureUploadContract {

    interface View : IBaseView {
        fun onUploadPictureComplete(picId: Int)
        fun onSubmitAuditComplete()
        /**
         * Kept apart from showError, so an audit failure can be handled separately from other
         * errors.
         */
        fun onSubmitAuditCompleteError()
        fun showError(msg: String)
    }

    interface Presenter {
        //上传图片
        fun uploadPicture(img: ImageView?, uri: Uri)
        fun submitAudit(param: SubmitAuditParam)
    }

}
