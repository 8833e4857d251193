/*
 * Downloads a file through a Retrofit service whose OkHttpClient carries a JsDownloadInterceptor
 * built from the given listener, saves it as a timestamped APK in the "apk" cache folder, and can
 * then open the system installer for it. The constructor builds the client, Retrofit and the
 * DownloadAPIs instance. download must run before installApk, because mFile is set only in
 * download. The body stream is taken on an I/O thread, written to disk on a computation thread,
 * and the observer is called on the main thread. Write errors are reported through the listener's
 * onFail and are not passed to the observer.
 */
package com.renvodor.exp.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider

import com.blankj.utilcode.util.AppUtils

import com.renvodor.exp.MyApplication
import com.renvodor.exp.network.DownloadAPIs
import com.renvodor.exp.network.JsDownloadInterceptor
import com.renvodor.exp.network.JsDownloadListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class DownloadUtils(private val baseUrl: String, private val listener: JsDownloadListener) {
    companion object {
        private const val TAG = "DownloadUtils"
        /**
         * Connect timeout in seconds, read only when the client is built in init.
         */
        private var DEFAULT_TIMEOUT = 15
    }

    private val retrofit: Retrofit
    private var mDownloadAPIs: DownloadAPIs? = null
    private var downloadUrl: String? = null
    private var mFile: File? = null

    init {
        // 自定义OkHttpClient
        // 将自己的拦截器加入构造器中
        val interceptor = JsDownloadInterceptor(listener)
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .retryOnConnectionFailure(true)
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .build()
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        if (mDownloadAPIs == null)
            mDownloadAPIs = retrofit.create(DownloadAPIs::class.java)
    }

    fun download(url: String, observer: Observer<InputStream>) {
        // Each call replaces mFile, so installApk opens the file from the most recent download,
        // for example a millisecond value of 123 gives the name 123TEMP_UPDATE.apk.
        mFile = File(FileUtils.openCacheFile("apk"), System.currentTimeMillis().toString() + "TEMP_UPDATE.apk")
        mDownloadAPIs!!.download(url).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .map { responseBody -> responseBody.byteStream() }
            .observeOn(Schedulers.computation())
            .doOnNext { inputStream -> writeFile(inputStream, mFile!!); try{inputStream.close()}catch(e: Exception){ } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 保存文件
     *
     * @param inputString
     * @param file
     */
    private fun writeFile(inputString: InputStream, file: File) {
        if (file.exists()) {
            file.delete()
        }
        try {
            val fout = FileOutputStream(file)
            // Copies in chunks of up to 1024 bytes until read returns -1, so a 2500-byte body is
            // written as 1024, 1024 and 452 bytes.
            val bytes = ByteArray(1024)
            var len: Int
            len = inputString.read(bytes)
            while (len != -1) {
                fout.write(bytes, 0, len)
                len = inputString.read(bytes)
            }
            inputString.close()
            fout.close()
        } catch (e: FileNotFoundException) {
            // Errors are reported and then swallowed, so the Rx stream still emits its item after
            // a failed write.
            listener.onFail("FileNotFoundException")
        } catch (e: IOException) {
            listener.onFail("IOException")
        }

    }

    /**
     * 安装应用
     */
    fun installApk() {
        val intent = Intent(Intent.ACTION_VIEW)
        // 版本在7.0以上是不能直接通过uri访问的
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(this.getUriFromFile(MyApplication.context, mFile), "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        MyApplication.context.startActivity(intent)
    }

    /**
     * 将根据版本获取不同的Uri,高版本可访问优先
     *
     * @param context
     * @param file
     * @return
     */
    private fun getUriFromFile(context: Context, file: File?): Uri {
        val fileUri: Uri
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority is the package name plus ".fileproviderA", and getUriForFile needs it
            // to match a declared provider whose paths cover the cache file.
            val authority = AppUtils.getAppPackageName() + ".fileproviderA"
            fileUri = FileProvider.getUriForFile(context, authority, file!!)
        } else {
            fileUri = Uri.fromFile(file)
        }
        return fileUri
    }
}
