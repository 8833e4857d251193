// Stand-in for the Baidu TTS SDK's TtsMode (com.baidu.tts.client): the engine's mode; the
// stand-in engine speaks the same way in every mode.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
