/*
 * Callbacks for a download starting with a length, its progress, and a failure message.
 */
package com.renvodor.exp.network

interface JsDownloadListener {

    fun onStartDownload(length: Long)

    fun onProgress(progress: Long)

    fun onFail(errorInfo: String)
}
