/*
 * Implements every callback of the speech synthesizer listener by logging it under one tag. Errors
 * go out at error level with their code and description, and progress events are not logged.
 */
package com.renvodor.exp.tts

import android.util.Log

import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizerListener

/**
 * Logs the speech engine's progress; subclasses act on the events they need.
 */
open class MessageListener : SpeechSynthesizerListener {

    override fun onSynthesizeStart(utteranceId: String) {
        Log.d(TAG, "synthesize start $utteranceId")
    }

    override fun onSynthesizeFinish(utteranceId: String) {
        Log.d(TAG, "synthesize finish $utteranceId")
    }

    override fun onSpeechStart(utteranceId: String) {
        Log.d(TAG, "speech start $utteranceId")
    }

    /**
     * The only event that is not logged; subclasses override it to act on progress.
     */
    override fun onSpeechProgressChanged(utteranceId: String, progress: Int) {
    }

    override fun onSpeechFinish(utteranceId: String) {
        Log.d(TAG, "speech finish $utteranceId")
    }

    override fun onError(utteranceId: String, speechError: SpeechError) {
        Log.e(TAG, "error $utteranceId: ${speechError.code} ${speechError.description}")
    }

    private companion object {
        const val TAG = "MessageListener"
    }
}
