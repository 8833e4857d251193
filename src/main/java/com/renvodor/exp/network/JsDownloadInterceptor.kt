/*
 * Replaces each response body with a JsResponseBody built from the original body and the listener
 * given at construction; the !! throws if a response has no body.
 */
package com.renvodor.exp.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class JsDownloadInterceptor constructor(private val downloadListener: JsDownloadListener) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return response.newBuilder()
                .body(JsResponseBody(response.body()!!, downloadListener))
                .build()
    }
}
