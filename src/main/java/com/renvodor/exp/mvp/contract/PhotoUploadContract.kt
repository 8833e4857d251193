/*
 * Photo upload contract: upImage takes a Uri, and the view receives an Int id or an error string.
 */
package com.renvodor.exp.mvp.contract

import android.net.Uri
import com.renvodor.exp.base.IBaseView

interface PhotoUploadContract {

    interface View : IBaseView {
        fun onUploadPictureComplete(id: Int)
        fun showError(str: String)
    }

    interface Presenter {
        fun upImage(imgUri: Uri)
    }

}
