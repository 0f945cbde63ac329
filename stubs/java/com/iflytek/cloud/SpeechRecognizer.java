// Stand-in for iFlytek's SpeechRecognizer (microphone and cloud recognizer cannot be had): keeps
// the parameters set on it; init always succeeds.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<>();

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        listener.onInit(0);
        return new SpeechRecognizer();
    }

    // A null value for PARAMS clears every parameter; otherwise null removes the key.
    public void setParameter(String key, String value) {
        if (value != null) params.put(key, value);
        else if (SpeechConstant.PARAMS.equals(key)) params.clear();
        else params.remove(key);
    }
}
