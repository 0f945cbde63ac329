/*
 * iFlytek speech init listener whose onInit receives the result code and does nothing with it.
 */
package org.bralaren.dmpc.view.activity;

import com.iflytek.cloud.InitListener;

class SpeechInitCallback implements InitListener
{
    final MainActivity activity;

    SpeechInitCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {

    }
}
