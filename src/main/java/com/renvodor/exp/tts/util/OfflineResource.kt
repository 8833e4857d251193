package com.renvodor.exp.tts.util

import android.content.Context

import java.io.File

/**
 * Where the offline speech engine's files for one voice ("F" female, "M" male ...) lie, in the
 * app's files dir: the text model shared by all voices and the voice's own speech model. Nothing
 * is copied there; the engine loads them if they are present.
 */
class OfflineResource(context: Context, voiceType: String) {

    val textFilename: String = File(context.filesDir, "tts_text.dat").absolutePath

    /**
     * The voice type is lowercased, so "F" reads tts_speech_f.dat.
     */
    val modelFilename: String = File(context.filesDir, "tts_speech_${voiceType.toLowerCase()}.dat").absolutePath
}
