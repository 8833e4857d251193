// Stand-in for the Baidu TTS SDK's SpeechError (com.baidu.tts.client): why an utterance failed.
package com.baidu.tts.client;

public class SpeechError {
    public final int code;
    public final String description;

    SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
