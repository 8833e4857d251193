/*
 * Routes app-internal broadcasts to RxBus events. The companion's send methods build an explicit
 * broadcast with type set and a key, and onReceive maps each key to an action. stopSpeak and
 * reqFun become LoopRequestServiceEvent codes 2 and 1. speek carries its text in a
 * LoopRequestSpeekEvent, and upRunBean sets the time field of the shared run data to zero.
 */
package com.renvodor.exp.service

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.renvodor.exp.data.data.APP_RUN_DATA
import com.renvodor.exp.data.event.LoopRequestServiceEvent
import com.renvodor.exp.data.event.LoopRequestSpeekEvent
import com.renvodor.exp.rx.RxBus

class LoopServiceReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Only type set is handled; other types and unknown keys are ignored.
        when (intent.getStringExtra("type")) {
            "set" -> {
                when (intent.getStringExtra("key")) {
                    /**
                     * 停止播放语音
                     */
                    "stopSpeak" -> {
                        RxBus.post(LoopRequestServiceEvent(2))
                    }
                    /**
                     * 播放音频
                     */
                    "speek" -> {
                        // The speek extra set by sendSpeek supplies the text; without it,
                        // getStringExtra returns null.
                        RxBus.post(LoopRequestSpeekEvent(intent.getStringExtra("speek")))
                    }
                    /**
                     * 轮询 请求
                     */
                    "reqFun" -> {
                        RxBus.post(LoopRequestServiceEvent(1))
                    }

                    "upRunBean" -> {
                        // Changes time directly on the current value without calling put, then
                        // logs the whole value at warning level.
                        APP_RUN_DATA.value.time = 0
                        LogUtils.w(APP_RUN_DATA.value)
                    }

                }

            }
        }

    }


    companion object {

        /**
         * @param context    上下文
         * @param type    类型
         * @param key   键
         * @param putData   额外数据
         */
        @SuppressLint("WrongConstant")
        private fun send(
            context: Context?,
            type: String,
            key: String,
            putData: Intent.() -> Unit
        ) {
            val intent =
                Intent("com.renvodor.exp.service.LoopServiceReceiver")
            // Setting the component makes the broadcast explicit, so only LoopServiceReceiver in
            // this app's package receives it.
            intent.component = ComponentName(
                AppUtils.getAppPackageName(),
                "com.renvodor.exp.service.LoopServiceReceiver"
            )
            // Caller extras are added first, so type and key, which are put afterwards, overwrite
            // any extras of the same names.
            intent.putData()
            intent.putExtra("type", type)
            intent.putExtra("key", key)
            // With a null context, no broadcast is sent.
            context?.sendBroadcast(intent)
        }
        /**
         * @param context    上下文
         */
        @SuppressLint("WrongConstant")
        fun sendStopSpeak(
            context: Context
        ) {
            send(context, "set", "stopSpeak") {
            }
        }
        /**
         * @param context    上下文
         */
        @SuppressLint("WrongConstant")
        fun sendSpeek(
            context: Context,
            speek: String
        ) {
            send(context, "set", "speek") {
                putExtra("speek", speek)
            }
        }

        /**
         * @param context    上下文
         */
        @SuppressLint("WrongConstant")
        fun sendReqFun(
            context: Context,
            isJpush: Boolean = false
        ) {
            // isJpush defaults to false and is added as a Boolean extra alongside type set and key
            // reqFun.
            send(context, "set", "reqFun") {
                putExtra("isJpush", isJpush)
            }
        }

        /**
         * @param context    上下文
         */
        @SuppressLint("WrongConstant")
        fun sendUpRunBean(
            context: Context
        ) {
            send(context, "set", "upRunBean") {
            }
        }

    }
}
