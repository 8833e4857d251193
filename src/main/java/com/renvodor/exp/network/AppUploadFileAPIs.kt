/*
 * Retrofit declaration of a multipart POST that uploads one file part with an Authorization
 * header, puts fileType into the path, and emits the parsed UploadPicInfo.
 */
package com.renvodor.exp.network

import com.renvodor.exp.data.info.UploadPicInfo
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface AppUploadFileAPIs {

    @Multipart
    @POST("/file/saveFile/{fileType}")
    fun saveFile(@Header("Authorization") token: String,
                 @Path("fileType") fileType: Int,
                 @Part file: MultipartBody.Part): Observable<UploadPicInfo>
}
