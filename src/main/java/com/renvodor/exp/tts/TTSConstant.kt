/*
 * Holds two sets of app id, key and secret key strings for the speech engine, plus a mutable mode.
 */
package com.renvodor.exp.tts

import com.baidu.tts.client.TtsMode

object TTSConstant {

    val appId: String = "YOUR_APP_ID"

    val appKey: String = "YOUR_APP_KEY"

    val secretKey: String = "YOUR_SECRET_KEY"

    val appId_1: String = "YOUR_APP_ID_1"

    val appKey_1: String = "YOUR_APP_KEY_1"

    val secretKey_1: String = "YOUR_SECRET_KEY_1"

    /**
     * A var that starts as MIX; any change is seen by every reader of this singleton.
     */
    var ttsMode: TtsMode = TtsMode.MIX
}
