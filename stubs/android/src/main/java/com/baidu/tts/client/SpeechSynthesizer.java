// Stand-in for the Baidu TTS SDK's SpeechSynthesizer (com.baidu.tts.client): a speech engine that
// makes no sound. It accepts the set-up calls; speak(text) records the text in getSpoken() (a list
// shared by the process, in the order spoken; a test reads and clears it) and reports, on the main
// looper, onSynthesizeStart, onSynthesizeFinish and onSpeechStart, then, once the text has been
// spoken (MS_PER_CHAR for each character, a speaker's pace), onSpeechProgressChanged (progress =
// the text's length) and onSpeechFinish to the listener; an empty or null text is not spoken and
// reports onError (code -1). stop() drops the reports not yet delivered. Utterance ids are "0",
// "1", ... in the order of the speak calls.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "high_speed_synthesize";

    /** How long speaking one character takes. */
    public static final long MS_PER_CHAR = 200;

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();
    private static final List<String> SPOKEN = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextUtterance = new AtomicInteger();
    private volatile SpeechSynthesizerListener listener;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    /** What speak was asked to say, in order. */
    public static List<String> getSpoken() {
        return SPOKEN;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void auth(TtsMode mode) {
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int setAudioStreamType(int streamType) {
        return 0;
    }

    public int setStereoVolume(int leftVolume, int rightVolume) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    public int loadModel(String modelFile, String textFile) {
        return 0;
    }

    public int speak(final String text) {
        final String id = String.valueOf(nextUtterance.getAndIncrement());
        if (text == null || text.isEmpty()) {
            handler.post(() -> {
                SpeechSynthesizerListener l = listener;
                if (l != null) l.onError(id, new SpeechError(-1, "empty text"));
            });
            return 0;
        }
        SPOKEN.add(text);
        handler.post(() -> {
            SpeechSynthesizerListener l = listener;
            if (l == null) return;
            l.onSynthesizeStart(id);
            l.onSynthesizeFinish(id);
            l.onSpeechStart(id);
        });
        handler.postDelayed(() -> {
            SpeechSynthesizerListener l = listener;
            if (l == null) return;
            l.onSpeechProgressChanged(id, text.length());
            l.onSpeechFinish(id);
        }, MS_PER_CHAR * text.length());
        return 0;
    }

    public int stop() {
        handler.removeCallbacksAndMessages(null);
        return 0;
    }
}
