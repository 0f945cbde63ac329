/*
 * Speech SDK init listener; any result code passed to onInit, success or error alike, is ignored.
 */
package org.bralaren.dmpc.view.activity;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener
{
    final MainActivity activity;

    SpeechInitListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {

    }
}
