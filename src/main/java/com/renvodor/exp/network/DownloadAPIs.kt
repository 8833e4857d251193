/*
 * Retrofit endpoint that fetches whatever URL is passed; @Streaming leaves the body unbuffered, so
 * large downloads can be read as a stream.
 */
package com.renvodor.exp.network

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 通过Url下载接口
 */

interface DownloadAPIs {

    @GET
    @Streaming
    fun download(@Url url: String): Observable<ResponseBody>
}
