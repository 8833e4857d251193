/*
 * Uploads a picture chosen by Uri. It resolves the Uri to a file, compresses it with Luban, reads
 * the bytes and posts them as a multipart "file" part to the upload service; submitAudit
 * separately sends an audit form through the app API. uploadPicture returns an Observable of an
 * Observable, so the caller must flatten or subscribe to the inner one before any upload request
 * is made.
 */
package com.renvodor.exp.mvp.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.info.CommonInfo
import com.renvodor.exp.data.info.UploadPicInfo
import com.renvodor.exp.data.param.SubmitAuditParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.SchedulerUtils
import com.renvodor.exp.utils.FileUtils
import com.renvodor.exp.utils.ToastUtils
import com.google.common.io.Files
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import top.zibin.luban.Luban
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PictureUploadModel {
    /**
     * type is passed unchanged to saveFile together with the token.
     */
    fun uploadPicture(uri: Uri, type: Int): Observable<Observable<UploadPicInfo>> {
        // The file is resolved, compressed and read on the io thread; only the upload Observable
        // comes back on the main thread.
        return Observable.fromCallable { FileUtils.getFileByUri(uri, Utils.getApp()) }
                .subscribeOn(Schedulers.io())
                .map {
                    val files = Luban.with(Utils.getApp()).load(it).get()
                    // Luban's get() returns a list; when it is empty, File("") marks the failure
                    // so that the emptiness check below catches it.
                    return@map if (files.size > 0) files[0] else File("")
                }
                .map {
                    // A file whose path prints as empty yields an inner Observable that completes
                    // with no item and shows the compression error toast when it finishes.
                    if (TextUtils.isEmpty(it.toString())) {
                        return@map Observable.empty<UploadPicInfo>()
                                .compose(SchedulerUtils.ioToMain())
                                .doFinally { -> ToastUtils.showShort("图片压缩错误") }
                    } else {
                        val bs: ByteArray
                        // Files over 1,048,576 bytes are decoded and re-encoded as JPEG at quality
                        // 100. A 2,000,000-byte file takes this branch, while a 500,000-byte file
                        // is sent as its raw bytes.
                        bs = if (it.length() > 1024 * 1024) {
                            ImageUtils.bitmap2Bytes(ImageUtils.getBitmap(it), Bitmap.CompressFormat.JPEG, 100)
                        } else {
                            Files.toByteArray(it)
                        }
                        val requestBody = RequestBody.create(MediaType.parse("image/*"), bs)
                        val name = it.name
                        // `or` evaluates every check. A name matching none, such as IMG_01, is
                        // sent as IMG_01.jpg, while a.png keeps its name; so does any name
                        // containing "png" without a dot.
                        val part = MultipartBody.Part.createFormData("file", if (name.contains(".jpg") or name.contains(".jpeg") or name.contains("png") or name.contains(".webp")) name else "$name.jpg", requestBody)
                        return@map NetworkService.getAppUploadFileUrl()
                                .saveFile(APP_RUN_DATA.value.mToken, type, part)
                                .compose(SchedulerUtils.ioToMain())
                                .doFinally {}
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    private val bitmapOption: BitmapFactory.Options
        get() {
            // Each read of this property builds a new Options object. inSampleSize 2 decodes at
            // half the width and height, and RGB_565 uses two bytes per pixel.
            val options = BitmapFactory.Options()
            options.inPurgeable = true
            options.inPreferredConfig = Bitmap.Config.RGB_565
            options.inSampleSize = 2
            return options
        }


    /**
     * param is sent as it is, with the token read at call time.
     */
    fun submitAudit(param: SubmitAuditParam): Observable<CommonInfo> {

    return    NetworkService.getAppAPIs()
                .submitAudit(APP_RUN_DATA.value.mToken,param)
                .compose(SchedulerUtils.ioToMain())
    }


}
