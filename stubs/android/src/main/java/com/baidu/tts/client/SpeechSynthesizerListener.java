// Stand-in for the Baidu TTS SDK's SpeechSynthesizerListener (com.baidu.tts.client): receives
// SpeechSynthesizer's progress for each utterance on the main looper.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
