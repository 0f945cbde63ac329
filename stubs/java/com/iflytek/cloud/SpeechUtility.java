// Stand-in for iFlytek's SpeechUtility (the speech SDK cannot be had): the typed-words stand-in
// needs no app id, so the parameters are not read.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
