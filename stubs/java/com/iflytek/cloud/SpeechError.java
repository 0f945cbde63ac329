// Stand-in for iFlytek's SpeechError (the speech SDK cannot be had): the app only names the type.
package com.iflytek.cloud;

public class SpeechError {
}
