/*
 * Extension helpers on Context and top-level wrappers that format byte counts, play a raw sound
 * once, read the status bar height and show short toasts. Toasts come from the application context
 * and are held back while AccountInterceptor.isError is set. The @JvmName wrappers give Java
 * callers separate names for the same calls.
 */
package com.renvodor.exp.extensions

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import android.widget.Toast
import com.blankj.utilcode.util.BarUtils
import com.renvodor.exp.MyApplication
import com.renvodor.exp.network.AccountInterceptor

fun Context.dataFormat(total: Long): String {
    val speed = (total / 1024).toInt()
    // Bytes are cut to whole KB first; from 512 KB up the value is shown in MB to two decimals,
    // e.g. 1572864 bytes gives 1536 KB and then "1.5 MB".
    return if (speed < 512) {
        speed.toString() + " KB"
    } else {
        val mSpeed = speed / 1024.00
        (Math.round(mSpeed * 100) / 100.00).toString() + " MB"
    }
}

fun Context.mp3(raw: Int) = MediaPlayer.create(this, raw).apply {
    try {
        prepare()
    } catch (ex: Exception) {
    }

    // The player releases itself when playback ends, so the returned instance is not usable after
    // that.
    setOnCompletionListener {
        it.release()
    }

    start()
}

/**
 * 系统状态栏高度
 */
fun Context.stateHeight(): Int {
    return BarUtils.getStatusBarHeight()
}

fun showToast(content: String) = Toast.makeText(MyApplication.context, content, Toast.LENGTH_SHORT).apply {
    // The toast is always built and returned, but it is shown only for non-empty text while no
    // account error is flagged.
    if (!TextUtils.isEmpty(content) && !AccountInterceptor.isError.get()) {
        show()
    }
}

@JvmName("stateHeightOf")
fun stateHeight(context: Context) = context.stateHeight()

@JvmName("showToastOf")
fun String.showToast() = showToast(this)
