/*
 * Runs as a long-lived service that polls for courier orders when asked over the event bus,
 * announces a new order with a chime and synthesized speech, and reports each step to a receiver
 * by broadcast. onCreate builds the foreground notification and starts speech-engine setup on a
 * pool thread. It also starts a looper thread whose handler runs reqFun, subscribes to two bus
 * events and starts periodic status reports. historyOrder is both the text being spoken and a busy
 * flag: while it is set, reqFun returns early. canSpeak, toggled by audio-focus changes, decides
 * whether speak plays anything.
 */
package com.renvodor.exp.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import android.util.Log

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizer
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.renvodor.exp.R
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.event.LoopRequestServiceEvent
import com.renvodor.exp.data.event.LoopRequestSpeekEvent
import com.renvodor.exp.data.info.Order
import com.renvodor.exp.data.info.toOrder
import com.renvodor.exp.data.param.CurierOrderListParam
import com.renvodor.exp.network.NetworkService
import com.renvodor.exp.rx.RxBus
import com.renvodor.exp.rx.SchedulerUtils
import com.renvodor.exp.toJson
import com.renvodor.exp.tts.MessageListener
import com.renvodor.exp.tts.TTSConstant
import com.renvodor.exp.tts.util.OfflineResource
import com.renvodor.exp.ui.activity.HomeActivity
import com.renvodor.exp.utils.AccountUtils
import com.renvodor.exp.utils.ThreadPoolUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.Random
import java.util.concurrent.TimeUnit

class LoopRequestService : Service() {
    companion object {
        /**
         * A cold RxJava interval emitting every 30 seconds; each subscriber gets its own timer, so
         * the status report below checks elapsed time itself.
         */
        val TIME_LOOP = Observable.interval(30, TimeUnit.SECONDS)
        /**
         * Set in onCreate and cleared in onDestroy only while it still points at that instance, so
         * other code can reach the running service or see null.
         */
        var loopRequestService: LoopRequestService? = null
    }

    /**
     * Time in milliseconds of the last status report; starting at 0 makes the first 30-second tick
     * report at once.
     */
    var lastReport=0L
    /**
     * 获取订单的回调
     */
    private var disposable: Disposable? = null
    /**
     * 上报状态
     */
    private var reportLocaton: Disposable? = null
    private var speechSynthesizer: SpeechSynthesizer? = null
    /**
     * Cleared 3 s after a non-gain audio-focus change and set again on regaining focus; speak
     * checks it before playing anything.
     */
    private var canSpeak = true
    /**
     * 定时清除历史播报
     */
    var subscribe: Disposable? = null
    /**
     * 延迟暂停播报
     */
    var stopSpeekTimer: Disposable? = null

    var ttsResource:OfflineResource?=null

    /**
     * Shared by notify and startForeground so the foreground notification replaces the posted one
     * rather than adding a second.
     */
    val NOTIFICATION_ID = 1

    override fun onCreate() {
        super.onCreate()
        // Its model and text file names are what messageListener reloads into the synthesizer
        // after a speech error.
        ttsResource= OfflineResource(baseContext,"F")
        // Runs first so that, on Android O and later, startForeground is reached early in
        // onCreate.
        initBackgroundNotification()

        // Engine setup runs on a pool thread, so speechSynthesizer can still be null when the
        // first speak or stop arrives; the ?. calls then do nothing.
        ThreadPoolUtils.execute { initTTS() }
        Thread(Runnable {
            // If the looper exits by throwing, the loop runs it again and replaces mHandler; it
            // ends when onDestroy quits the looper.
            while (true){
                try {
                    // prepare throws if the thread already has a looper, so it is called only when
                    // none exists; after an exception the same looper is looped again.
                    if (Looper.myLooper() == null) Looper.prepare() //线程中也可以弹Toast哦
                    // Written on this thread and read from bus callbacks; until it is set, code-1
                    // events are dropped by the null-safe post.
                    mHandler = Handler()
                    Looper.loop()
                    break
                }catch (e:Exception){
                }

            }

        }).start()
        loopRequestService = this
        setAudioListener()
        RxBus.add(
            this, RxBus.register(
                LoopRequestServiceEvent::class.java
            ).subscribe({ event ->
                when (event?.code) {
                    // Code 1 starts a poll on the looper thread, so reqFun runs there and not on
                    // the bus callback.
                    1 -> { mHandler?.post { reqFun() } }
                    // Code 2 silences current speech; historyOrder is cleared in finally so the
                    // next poll is not blocked even if stop throws.
                    2 -> {
                        try {
                            speechSynthesizer?.stop()
                        } catch (e: Exception) {
                        } finally {
                            historyOrder = null
                        }
                    }

                    else -> {}

                }
            })
        )
        RxBus.add(
            this, RxBus.register(
                LoopRequestSpeekEvent::class.java
            ).subscribe({ event ->
                val infoSpeak=event?.code?.toOrder()
                // Speaking runs on a new thread so that player setup and synthesis do not hold the
                // bus callback.
                Thread(Runnable {
                    speak(infoSpeak)
                }).start()
                //接口订单
                sendValueChanged(event?.code?:"")
                sendScreenOff()
            })
        )
        sendServiceStart()
        reportLocaton = TIME_LOOP.subscribe {
            // A tick at which more than 60000 ms have passed since lastReport triggers a report;
            // the first tick always does because lastReport starts at 0.
            if (System.currentTimeMillis()-lastReport>60000){
                AccountUtils.reportStatus()
                lastReport =System.currentTimeMillis()
            }
        }
    }

    var mHandler: Handler? = null

    var historyOrder:String?=null


    /**
     * Focus is requested once at creation; later focus changes delivered to the listener are what
     * toggle canSpeak through settingAudio.
     */
    private fun setAudioListener(){
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The AudioFocusRequest form needs API 26; older devices use the listener overload with
        // the system stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val request= AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener {
                        LogUtils.w(it)
                        settingAudio(it)
                    }).build()
            audioManager.requestAudioFocus(request)
        }else{
            audioManager.requestAudioFocus(AudioManager.OnAudioFocusChangeListener {
                LogUtils.w(it)
                settingAudio(it)
            }, AudioManager.STREAM_SYSTEM, AudioManager.AUDIOFOCUS_GAIN)
        }
    }

    /**
     * AUDIOFOCUS_LOSS is ignored; a gain cancels a pending stop and re-enables speech, and any
     * other change, such as a transient loss, schedules stopAndCloseSpeek after 3 s, replacing any
     * earlier pending stop so only the latest change counts.
     */
    private fun settingAudio(focusChange:Int){
        when(focusChange){
            AudioManager.AUDIOFOCUS_LOSS->{}
            AudioManager.AUDIOFOCUS_GAIN->{
                stopSpeekTimer?.let {
                    if (!it.isDisposed){
                        it.dispose()
                    }
                }
                startAndOpenSpeek()
            }
            else->{
                stopSpeekTimer?.let {
                    if (!it.isDisposed){
                        it.dispose()
                    }
                }
                stopSpeekTimer=Observable.timer(3,TimeUnit.SECONDS).subscribe {
                    stopAndCloseSpeek()
                }
            }
        }
    }

    /**
     * Tells the receiver the service is open; reqFun sends it again whenever the token or area
     * code is missing.
     */
    private fun sendServiceStart(){
        sendMainProcess {
            it.putExtra("type","state")
            it.putExtra("state","open")
        }
    }

    /**
     * Sent whenever an utterance finishes or fails, right after historyOrder is cleared.
     */
    private fun sendSpeekOver(){
        sendMainProcess {
            it.putExtra("type","speak")
            it.putExtra("state","over")
        }
    }

    internal fun sendScreenOff(){
        sendMainProcess {
            it.putExtra("type","screen")
            it.putExtra("state","close")
        }
    }

    /**
     * Carries the order JSON in the data extra under type speakBean.
     */
    internal fun sendValueChanged(toJson: String){
        sendMainProcess {
            it.putExtra("type","speakBean")
            it.putExtra("data",toJson)
        }
    }

    /**
     * Every outgoing message goes through here: an explicit broadcast to the HomeServiceReceiver
     * class in the app's package, with the caller filling the extras before sending.
     */
    private fun sendMainProcess(function:(Intent)->Unit){
        val intent = Intent("com.renvodor.exp.service.HomeServiceReceiver")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            intent.component = ComponentName.createRelative(baseContext,
                "com.renvodor.exp.service.HomeServiceReceiver")
        else
            intent.component = ComponentName(AppUtils.getAppPackageName(),
                "com.renvodor.exp.service.HomeServiceReceiver")
        function(intent)
        sendBroadcast(intent)
    }

    /**
     * Engine callbacks; completion and error both end in speakOver, so an ended utterance releases
     * the busy flag that reqFun checks.
     */
    private val messageListener = object : MessageListener() {

        override fun onSpeechFinish(utteranceId: String) {
            super.onSpeechFinish(utteranceId)
            //历史订单 TTS播放完成
            speakOver()
        }

        override fun onError(utteranceId: String, speechError: SpeechError) {
            super.onError(utteranceId,speechError)
            LogUtils.w(utteranceId,speechError)
            // Reloads the model and text files named by ttsResource before releasing the flag.
            speechSynthesizer?.loadModel(ttsResource?.modelFilename, ttsResource?.textFilename)
            speakOver()
        }

        private fun speakOver(){
                historyOrder=null
                sendSpeekOver()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The engine comes from getInstance, so the listener is detached first to keep its
        // callbacks from reaching this destroyed service.
        speechSynthesizer?.setSpeechSynthesizerListener(null)
        if (reportLocaton?.isDisposed!=true){
            reportLocaton?.dispose()
        }
        // Its bus subscriptions, request, timers and looper thread end with it.
        RxBus.unRegister(this)
        disposable?.dispose()
        subscribe?.dispose()
        stopSpeekTimer?.dispose()
        mHandler?.looper?.quit()
        // The identity check keeps a newer instance's reference if one was created before this one
        // is destroyed.
        if (loopRequestService === this) loopRequestService = null
    }

    override fun onBind(intent: Intent?): IBinder? {
        // A plain Binder: binding gives callers a connection but no methods.
        return Binder()
    }


    /**
     * 初始化百度语音播报功能
     */
    private fun initTTS() {
        LoggerProxy.printable(true)
        // Each call re-applies context, listener, credentials and parameters to the instance;
        // speak calls this again after an exception.
        speechSynthesizer = SpeechSynthesizer.getInstance()
        speechSynthesizer?.let {
            // The three credential values are swapped together, so an id is never paired with keys
            // from the other set.
            var appIdVar = TTSConstant.appId
            var appKeyVar = TTSConstant.appKey
            var secretKeyVar = TTSConstant.secretKey
            //随机选用另一组鉴权信息
            if (Random().nextBoolean()) {
                appIdVar = TTSConstant.appId_1
                appKeyVar = TTSConstant.appKey_1
                secretKeyVar = TTSConstant.secretKey_1
            }
            //设置Context
            it.setContext(applicationContext)
            //设置TTSListener
            it.setSpeechSynthesizerListener(messageListener)
            //授权
            it.setAppId(appIdVar)
            it.setApiKey(appKeyVar, secretKeyVar)
            // auth and initTts are given the same TTSConstant.ttsMode.
            it.auth(TTSConstant.ttsMode)
            it.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0")
            it.setParam(SpeechSynthesizer.PARAM_SPEED, "5")
            it.setParam(SpeechSynthesizer.PARAM_PITCH, "5")
            it.setParam(
                SpeechSynthesizer.PARAM_MIX_MODE,
                SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE
            )
            it.setAudioStreamType(-1)
            it.initTts(TTSConstant.ttsMode)
        }
    }

    /**
     * Polls once for orders; returns at once while an order is being spoken or still within its
     * 180 s window, and disposes any earlier request before starting a new one.
     */
    internal fun reqFun() {
        if (historyOrder!=null)return
        Log.d("orderloop","initTimeTask")
        if (disposable!=null){
            disposable?.dispose()
        }
        // Requires the service flag plus a non-empty token and area code; latitude and longitude
        // are passed as they are.
        if (APP_RUN_DATA.value.mCanservice&&!TextUtils.isEmpty(APP_RUN_DATA.value.mToken)&&
            !TextUtils.isEmpty(APP_RUN_DATA.value.mAdcode)) {
            Log.d("orderloop","has Token Send")
            disposable = NetworkService
                .getAppAPIs(true)
                .getCurierOrderList(APP_RUN_DATA.value.mToken, CurierOrderListParam(
                        APP_RUN_DATA.value.mAdcode, APP_RUN_DATA.value.mLat,
                        APP_RUN_DATA.value.mLng
                    ), 1).compose(
                    SchedulerUtils.justCurrentThread()
                )
                .subscribe({ orders ->
                        if (orders.data.isNullOrEmpty()) {

                        } else {
                            Log.d("orderloop","valueChanged")
                            // Only the first order in the result is announced and forwarded; three
                            // returned orders give one announcement.
                            val order = orders.data[0]
                            // A non-zero mSpeekLong plays only the chime and leaves historyOrder
                            // unset, so the next poll is not blocked; zero goes through speak,
                            // with text and the 180 s hold.
                            if (APP_RUN_DATA.value.mSpeekLong!=0) {
                                val player = MediaPlayer.create(baseContext, R.raw.new_order)
                                player.setVolume(APP_RUN_DATA.value.mVoicebroadcast.toFloat(), APP_RUN_DATA.value.mVoicebroadcast.toFloat())
                                // Each announcement creates its own player and releases it when
                                // the chime ends.
                                player.setOnCompletionListener { it.release() }
                                player.start()
                            }else{
                                Thread(Runnable {
                                    speak(order)
                                }).start()
                            }

                            //接口订单
                            sendValueChanged(order.toJson())
                            sendScreenOff()

                        }
                }, {t:Throwable->
                    LogUtils.w(t)
                })
        }
        // Checked apart from the poll condition: a missing token or area code re-sends the open
        // state, even when mCanservice is false.
        if (TextUtils.isEmpty(APP_RUN_DATA.value.mToken) or TextUtils.isEmpty(APP_RUN_DATA.value.mAdcode)){
            //没有Token，未登录
            sendServiceStart()
        }
    }


    /**
     * Null orders do nothing; otherwise historyOrder is set even when canSpeak is false, so polls
     * stay blocked until the 180 s timer or a stop clears it.
     */
    internal fun speak(infoContent: Order?) {
        infoContent?.let {
            //强制调节音量大小
            speechSynthesizer?.setStereoVolume(APP_RUN_DATA.value.mVoicebroadcast, APP_RUN_DATA.value.mVoicebroadcast)
            // The text is a real-time or scheduled label chosen by whether appointDate is empty,
            // then start address plus street number, end address plus street number, and goods
            // type; a null street number adds nothing.
            historyOrder = String.format(
                "%s，起点:%s终点:%s，物品类型:%s",
                if (infoContent.appointDate.isNullOrEmpty()) {
                    "实时"
                } else {
                    "预约"
                },
                infoContent.detailSenderAddress + infoContent.senderStreetNumber.orEmpty(),
                infoContent.detailRecipientAddress + infoContent.recipientStreetNumber.orEmpty(),
                infoContent.goodsTypeDescription
            )
            subscribe?.let {
                if (it.isDisposed!=true){
                    it.dispose()
                }
            }
            // Restarting the 180 s timer on each order means only the latest window clears the
            // flag: orders at 0 s and 100 s clear it at 280 s unless speech ends first.
            subscribe=Observable.timer(180,TimeUnit.SECONDS)
                .subscribe {
                    historyOrder=null
                }

            // On any exception the engine is set up again on this thread; the current order is not
            // retried.
            try {
                if (canSpeak){
                    val player = MediaPlayer.create(baseContext, R.raw.new_order)
                    player.setVolume(APP_RUN_DATA.value.mVoicebroadcast.toFloat(), APP_RUN_DATA.value.mVoicebroadcast.toFloat())
                    player.setOnCompletionListener { it.release() }
                    player.start()
                    // The chime and speech start together; nothing waits for the chime to end.
                    speechSynthesizer?.speak(historyOrder)
                }

            } catch (e: Exception) {
                LogUtils.e(e)
                initTTS()
            }
        }
    }


    /**
     * Posts a notification that opens HomeActivity; on Android O and later it needs a
     * high-importance channel and also becomes the foreground notification, while older versions
     * only post it.
     */
    private fun initBackgroundNotification(){
        val manager:NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent= PendingIntent.getActivity(this,0,
                Intent(this,HomeActivity::class.java),0)

            val channel= NotificationChannel("EPKSY","E派快送员",
                NotificationManager.IMPORTANCE_HIGH)
            channel.enableVibration(true)
            channel.vibrationPattern= longArrayOf(0)
            manager.createNotificationChannel(channel)
            val notification= NotificationCompat.Builder(this,"EPKSY")
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(resources,
                    R.mipmap.ic_launcher)
                ).setContentTitle("E派快送员")
                .setContentText("一派即达")
                .setColor(Color.parseColor("#FFCC33"))
                .setAutoCancel(false)
                .setContentIntent(intent)
                .build()
            manager.notify(NOTIFICATION_ID,notification)
            startForeground(NOTIFICATION_ID,notification)

        }else{
            val intent= PendingIntent.getActivity(this,0,
                Intent(this,HomeActivity::class.java),0)

            val notification= NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(resources,
                    R.mipmap.ic_launcher)
                ).setContentTitle("E派快送员")
                .setContentText("一派即达")
                .setContentIntent(intent)
                .setColor(Color.parseColor("#FFCC33"))
                .setVibrate(longArrayOf(300,500,300,500))
                .setAutoCancel(false)
                .setLights(0xffff0000.toInt(),1000,1000)
                .build()
            manager.notify(NOTIFICATION_ID,notification)
        }
    }

    /**
     * Called 3 s after a non-gain focus change: stops current speech, frees the busy flag and
     * blocks speak until startAndOpenSpeek runs.
     */
    fun stopAndCloseSpeek(){
        try {
            speechSynthesizer?.stop()
        } catch (e: Exception) {
        } finally {
            historyOrder = null
        }
        canSpeak=false
    }

    /**
     * Only re-enables speaking; an order skipped while disabled is not replayed.
     */
    fun startAndOpenSpeek(){
        canSpeak=true

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Sticky: after the system kills the service it recreates it, running onCreate again and
        // passing a null intent.
        return Service.START_STICKY
    }
}
