/*
 * Uploads one picture chosen by Uri and reports the result to the view. The model's uploadPicture
 * emits a nullable inner Observable: a non-null one carries the server response, and a null one
 * means no picture could be read. A "200" code passes the returned id to the view. Any other code,
 * or a failure, hides loading and shows an error.
 */
package com.renvodor.exp.mvp.presenter

import android.net.Uri
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.mvp.contract.PhotoUploadContract
import com.renvodor.exp.mvp.model.PictureUploadModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class PhotoUploadPresenter : BasePresenter<PhotoUploadContract.View>(),
    PhotoUploadContract.Presenter {

    private val model by lazy { PictureUploadModel() }

    override fun upImage(imgUri: Uri) {
        // The inner Observable is subscribed inside the outer callback, so the upload starts only
        // after the model has emitted it.
        model.uploadPicture(imgUri, 2).subscribe { resultObservable ->
            resultObservable?.subscribe({ info ->
                if (info.code == "200") {
                    // Only the failure branches call dismissLoading here; on success the view is
                    // just handed the id.
                    mRootView?.onUploadPictureComplete(info.data!!.id)
                } else {
                    mRootView?.dismissLoading()
                    info.message?.let { mRootView?.showError(it) }
                }
            }, { t: Throwable ->
                mRootView?.apply {
                    dismissLoading()
                    // The error text comes from formatting the error_message resource with a fixed
                    // action label.
                    showError(
                        String.format(
                            StringUtils.getString(R.string.error_message),
                            "上传图片"
                        )
                    )
                    LogUtils.e(t)
                }
            }) ?: mRootView?.apply {
                // No picture could be read: report it on the main thread
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    dismissLoading()
                    showError("图片获取失败")
                }
            }
        }
    }
}
