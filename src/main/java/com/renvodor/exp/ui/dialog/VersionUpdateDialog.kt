/*
 * The update button runs one download at a time. download disables the button and shows the bar,
 * DownloadUtils reports the length and progress through JsDownloadListener, and the Observer's end
 * calls done, which restores the button and hides the bar. installApk follows only a completed
 * stream with no reported failure.
 */
package com.renvodor.exp.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.data.info.AppVersionInfoContent
import com.renvodor.exp.network.JsDownloadListener
import com.renvodor.exp.utils.DownloadUtils
import com.renvodor.exp.utils.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.InputStream

/**
 * Offers a newer version; the update button downloads its apk, showing the progress, and installs
 * it. The views exist from construction, so callers may hide version_cancel before show().
 */
class VersionUpdateDialog(context: Context, private val data: AppVersionInfoContent) :
    Dialog(context, R.style.dialog_order_card) {

    init {
        setContentView(R.layout.dialog_version_update)
        findViewById<TextView>(R.id.version_title).text = "发现新版本 ${data.name}"
        findViewById<TextView>(R.id.version_content).text = data.text
        findViewById<TextView>(R.id.version_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.version_update).setOnClickListener { download() }
    }

    @SuppressLint("SetTextI18n")
    private fun download() {
        val update = findViewById<TextView>(R.id.version_update)
        val progress = findViewById<ProgressBar>(R.id.version_progress)
        // The button stays disabled until done runs, so repeated taps cannot start a second
        // download.
        update.isEnabled = false
        update.text = "正在下载…"
        progress.progress = 0
        progress.visibility = View.VISIBLE
        // Written by the listener callbacks and read in onProgress. It stays 0 until the length is
        // known.
        var total = 0L
        // Set by onFail even if the stream itself completes, so onComplete can tell a failed
        // download from a good one.
        var failed = false
        // The listener hears the download on its IO thread; ProgressBar posts its own redraw.
        val downloadUtils = DownloadUtils(data.path.substring(0, data.path.lastIndexOf('/') + 1), object : JsDownloadListener {
            override fun onStartDownload(length: Long) {
                total = length
            }

            override fun onProgress(progress: Long) {
                // The percentage is multiplied before dividing, in Long: 5 MB of 20 MB gives
                // 5*100/20 = 25. With an unknown or zero length the bar stays put, which also
                // avoids a division by zero.
                if (total > 0) findViewById<ProgressBar>(R.id.version_progress).progress = (progress * 100 / total).toInt()
            }

            override fun onFail(errorInfo: String) {
                failed = true
            }
        })
        downloadUtils.download(data.path, object : Observer<InputStream> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: InputStream) {
            }

            override fun onError(e: Throwable) {
                // A stream error counts as a failure and shows the retry toast.
                done(false)
            }

            override fun onComplete() {
                // done runs before installApk, so the button is reset before the install starts.
                done(!failed)
                if (!failed) downloadUtils.installApk()
            }
        })
    }

    /**
     * This is the shared end of both paths. With success false it shows the retry toast. Either
     * way the button gets its label back and can start a new download.
     */
    private fun done(success: Boolean) {
        if (!success) ToastUtils.showShort("下载失败，请重试")
        findViewById<TextView>(R.id.version_update).apply {
            isEnabled = true
            text = "立即更新"
        }
        findViewById<ProgressBar>(R.id.version_progress).visibility = View.GONE
    }
}
