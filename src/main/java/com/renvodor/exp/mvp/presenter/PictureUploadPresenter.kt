/*
 * Drives two steps: uploading single pictures and submitting the audit form that refers to them.
 * uploadPicture shows loading and unwraps the model's nullable inner Observable. It either hands
 * the new id to the view or clears the given ImageView on failure. submitAudit refuses to send
 * until all three photo fields are nonzero. It then maps the response code to view callbacks and
 * reports every non-200 outcome to the crash reporter.
 */
package com.renvodor.exp.mvp.presenter

import android.net.Uri
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.BasePresenter
import com.renvodor.exp.data.param.SubmitAuditParam
import com.renvodor.exp.mvp.contract.PictureUploadContract
import com.renvodor.exp.mvp.model.PictureUploadModel
import com.renvodor.exp.utils.ToastUtils
import com.tencent.bugly.crashreport.CrashReport

class PictureUploadPresenter : BasePresenter<PictureUploadContract.View>(),
    PictureUploadContract.Presenter {

    private val model : PictureUploadModel by lazy { PictureUploadModel() }

    override fun uploadPicture(img :ImageView?, uri: Uri) {
        mRootView?.showLoading()
        model.uploadPicture(uri, 3).subscribe { resultObservable ->
            if (resultObservable != null) {
                // doFinally hides loading after success, a server error or a failure alike, so the
                // callbacks below never call dismissLoading themselves.
                resultObservable.doFinally {
                    mRootView?.dismissLoading()
                }.subscribe({ info ->
                    if (info.code == "200") {
                        mRootView?.onUploadPictureComplete(info.data!!.id)
                    } else {
                        mRootView?.apply {
                            info.message?.let { mRootView?.showError(it) }
                            // Clearing the bitmap removes a preview whose upload the server
                            // rejected.
                            img?.setImageBitmap(null)
                        }
                    }
                }, { t: Throwable ->
                    mRootView?.apply {
                        showError(
                            String.format(
                                StringUtils.getString(R.string.error_message),
                                "上传图片"
                            )
                        )
                        LogUtils.e(t)
                        img?.setImageBitmap(null)
                    }
                })
            } else mRootView?.apply {
                showError("照片获取错误")
                dismissLoading()
            }
        }
    }

    override fun submitAudit(param: SubmitAuditParam) {
        // Zero marks a photo field as unset. For example, cardSPhoto=12, cardRPhoto=0 shows a
        // toast and returns before any loading appears.
        if(param.cardSPhoto == 0 || param.cardRPhoto == 0||param.cardPhoto == 0){
            ToastUtils.showShort("请上传图片资料")
            return
        }
        mRootView?.showLoading()
        addSubscription(model.submitAudit(param).subscribe ({ info ->
            mRootView?.dismissLoading()
            if (info.code == "200") {
                mRootView?.apply {
                    onSubmitAuditComplete()
                    // Returning here skips the crash report, so only non-200 responses reach it.
                    return@subscribe
                }
            } else if (info.code == "-1") {
                mRootView?.onSubmitAuditCompleteError()
                info.message?.let { mRootView?.showError(it) }
            } else {
                info.message?.let { mRootView?.showError(it) }
            }
            // The report text joins the response's and the parameter's toString output, so the
            // failing request can be matched to its answer.
            CrashReport.postCatchedException(Throwable(info.toString() + param.toString()))
        }, {
            mRootView?.apply {
                dismissLoading()
                showError(
                    String.format(
                        StringUtils.getString(R.string.error_message),
                        "提交审核资料"
                    )
                )
                LogUtils.e(it)
            }
        }))
    }

}
