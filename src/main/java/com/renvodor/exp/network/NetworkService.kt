/*
 * Builds Retrofit service proxies and the OkHttp clients behind them, and caches them for reuse.
 * There is one client and API pair for each ignoreLogin value, plus a separate upload service. A
 * getAppAPIs call runs init, which creates a Gson with a lenient Date adapter and binds it to
 * getOkHttpClient for the same flag. Every client shares one disk cache and stamps device headers
 * through addHeader. For ignoreLogin false, thrown exceptions are replaced by a synthetic
 * response. Nothing is rebuilt once stored, so later changes to TIMEOUT_LENGTH do not reach
 * existing clients.
 */
package com.renvodor.exp.network

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.renvodor.exp.Constants
import com.renvodor.exp.MyApplication
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.getUUID
import com.renvodor.exp.utils.Preference
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.IOException
import java.net.SocketException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

object NetworkService {

    /**
     * The timeout in seconds used for connect, write and read. It is read only while a client is
     * being built.
     */
    private var TIMEOUT_LENGTH: Long = 30
    private var MODEL = ""
    /**
     * Both maps are keyed by ignoreLogin, so each holds at most two entries. The upload service
     * reuses the false client.
     */
    private val mOkHttpClients = HashMap<Boolean, OkHttpClient>()
    private val mAppApis = HashMap<Boolean, AppAPIs>()
    /**
     * Lazy, so the cache directory is resolved only when the first client is built. All clients
     * then share this single Cache instance.
     */
    private val mCache by lazy { getCache() }
    private var mAppUploadFileApi: AppUploadFileAPIs? = null

    private fun init(ignoreLogin: Boolean) {
        if (mAppApis[ignoreLogin] == null) {

            val builder = GsonBuilder()
            // A string is tried first against the pattern and then as epoch-millis text, so "1000"
            // fails the pattern and becomes Date(1000). A JSON number is read as millis. Any other
            // value or failure yields null instead of aborting the whole parse.
            builder.registerTypeAdapter(Date::class.java, JsonDeserializer { json, _type, _context ->
                // Dates arrive either as "yyyy-MM-dd HH:mm:ss" strings or as epoch millis
                if (json?.asJsonPrimitive != null && json.asJsonPrimitive.isString) {
                    val str = json.asJsonPrimitive.asString
                    try {
                        // A new formatter is made on each call. parse throws on text that does not
                        // match, which falls through to the millis attempt.
                        with(SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) {
                            return@JsonDeserializer parse(str)
                        }
                    } catch (e: Exception) {
                    }

                    try {
                        return@JsonDeserializer Date(str.toLong())
                    } catch (e: Exception) {
                        return@JsonDeserializer null
                    }
                }

                if (json?.asJsonPrimitive != null && json.asJsonPrimitive.isNumber) {
                    try {
                        return@JsonDeserializer Date(json.asJsonPrimitive.asLong)
                    } catch (e: Exception) {
                        return@JsonDeserializer null
                    }
                }
                return@JsonDeserializer null
            })

            val gson = builder.create()
            // The exp.api.url system property, when set, replaces the default base URL.
            mAppApis[ignoreLogin] = Retrofit.Builder()
                    .client(getOkHttpClient(ignoreLogin))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(System.getProperty("exp.api.url", "https://api.courier.example"))
                    .build()
                    .create(AppAPIs::class.java)
        }
    }

    private fun initFileUploadAPI() {
        if (mAppUploadFileApi == null) {
            // Uses the ignoreLogin=false client but a default Gson, so the custom Date adapter
            // does not apply to upload responses.
            mAppUploadFileApi = Retrofit.Builder()
                    .client(getOkHttpClient(false))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(System.getProperty("exp.upload.url", "http://api.courier.example:2002"))
                    .build()
                    .create(AppUploadFileAPIs::class.java)
        }
    }

    private fun getOkHttpClient(ignoreLogin: Boolean): OkHttpClient {
        if (mOkHttpClients[ignoreLogin] == null) {

            // Set whenever a client is built. addHeader reads it on each request.
            MODEL = "${DeviceUtils.getManufacturer()}_${DeviceUtils.getModel()}"

            // BODY logs full request and response bodies. As a network interceptor, it sees the
            // headers added by the application interceptor.
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

            val builder = OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(TIMEOUT_LENGTH, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_LENGTH, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_LENGTH, TimeUnit.SECONDS)
                    .cache(mCache)
                    .addNetworkInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(AccountInterceptor())
                    .retryOnConnectionFailure(true)


            // SocketException is an IOException, so it must be matched first. A socket reset maps
            // to "01", any other IO failure to "02", and everything else to "03".
            if (!ignoreLogin)
                builder.addInterceptor(Interceptor {
                    val request = addHeader(it)
                    try {
                        it.proceed(request)
                    } catch (e: Exception) {
                        // Network failures are turned into a synthetic response carrying an error code
                        val error = when (e) {
                            is SocketException -> "01"
                            is IOException -> "02"
                            else -> "03"
                        }
                        // Reports HTTP 200 with status SUCCESS and code "-54742", with the error
                        // tag in the message. Callers get a parseable body and must check the code
                        // field to notice the failure.
                        okhttp3.Response.Builder()
                                .request(request)
                                .protocol(Protocol.HTTP_1_1)
                                .code(200)
                                .message("")
                                .body(ResponseBody.create(MediaType.parse("UTF-8"),
                                        "{\"status\":\"SUCCESS\",\"message\":\"请检查网络($error)\",\"code\":\"-54742\",\"data\":null}"))
                                .build()
                    }
                })
            else
                builder.addInterceptor(Interceptor {
                    val request = addHeader(it)
                    it.proceed(request)
                })

            mOkHttpClients[ignoreLogin] = builder
                    .build()
        }
        // The non-null assertion holds because a missing entry was stored just above.
        return mOkHttpClients[ignoreLogin]!!
    }

    /**
     * The Preference-delegated fields persist under the given keys and default to empty strings.
     * TOKEN is not stored here; it is read from APP_RUN_DATA on every access.
     */
    object ACCOUNT {
        var LOGIN_NAME: String by Preference("login_name", "")
        var LOGIN_PHONE: String by Preference("login_phone", "")
        var LOGIN_ID: String by Preference("login_id", "")
        var USER_NO: String by Preference("user_no", "")
        val TOKEN: String get() = APP_RUN_DATA.value.mToken
    }

    /**
     * Runs for every request, so timestamp and coordinates reflect send time. addHeader appends,
     * so a header the caller already set is sent twice.
     */
    internal fun addHeader(chain: Interceptor.Chain): Request {
        return chain.request().newBuilder()
                .addHeader("timestamp", System.currentTimeMillis().toString())
                .addHeader("sn", getUUID())
                .addHeader("deviceType", "android")
                .addHeader("model", MODEL)
                .addHeader("lancher", "1.0.0")
                .addHeader("registrationId", JPushInterface.getRegistrationID(Utils.getApp()))
                .addHeader("lat", Constants.USER_LAT.toString())
                .addHeader("lng", Constants.USER_LON.toString())
                .build()
    }

    private fun getCache(): Cache {
        val file = File(MyApplication.context.cacheDir, "okhttp_cache")
        // The size limit is 10 * 1024 * 1024 = 10485760 bytes.
        return Cache(file, 10 * 1024 * 1024)
    }

    /**
     * JvmName renames the Java getter, which would otherwise clash with the getAppAPIs() function
     * below.
     */
    val appAPIs: AppAPIs
        @JvmName("appAPIs") get() = getAppAPIs()

    fun getAppAPIs() = getAppAPIs(false)
    /**
     * Builds the API and its client on the first call for each flag, then returns the cached
     * instance.
     */
    fun getAppAPIs(ignoreLogin: Boolean): AppAPIs {
        init(ignoreLogin)
        return mAppApis[ignoreLogin]!!
    }

    /**
     * Builds the upload service on the first call and returns the same instance afterwards.
     */
    fun getAppUploadFileUrl(): AppUploadFileAPIs {
        initFileUploadAPI()
        return mAppUploadFileApi!!
    }


}
