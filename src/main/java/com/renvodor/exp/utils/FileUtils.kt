package com.renvodor.exp.utils

import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.Utils
import java.io.File

object FileUtils {

    /**
     * The folder dir in the app's cache, created when missing.
     */
    fun openCacheFile(dir: String): File = File(Utils.getApp().externalCacheDir ?: Utils.getApp().cacheDir, dir).apply { mkdirs() }

    /**
     * A file with the content of uri: the file itself for a file uri, else a copy in the cache.
     */
    fun getFileByUri(uri: Uri, context: Context): File? {
        // A file uri is returned as is, not copied.
        if (uri.scheme == "file") return uri.path?.let { File(it) }
        // Null when the resolver gives no stream.
        val input = context.contentResolver.openInputStream(uri) ?: return null
        // Copies are always named .jpg, whatever the content.
        val file = File(openCacheFile("photo"), "${System.currentTimeMillis()}.jpg")
        input.use { i -> file.outputStream().use { i.copyTo(it) } }
        return file
    }
}
