/*
 * Wraps a download body so the progress listener hears of it while the bytes are consumed.
 */
package com.renvodor.exp.network

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * A response body that reports its length, then each read's running total, to the listener.
 */
class JsResponseBody(private val body: ResponseBody, private val listener: JsDownloadListener) : ResponseBody() {

    /**
     * Built on the first source() call, so onStartDownload fires once, when reading begins;
     * contentLength is -1 when the size is unknown.
     */
    private val source: BufferedSource by lazy {
        listener.onStartDownload(body.contentLength())
        Okio.buffer(object : ForwardingSource(body.source()) {
            var total = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                // -1 marks the end of the stream and is not counted; reads of 8192 and then 100
                // bytes report 8192, then 8292.
                if (read != -1L) {
                    total += read
                    listener.onProgress(total)
                }
                return read
            }
        })
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = source
}
