// Stand-in for iFlytek's InitListener (the speech SDK cannot be had): told the engine's init code.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
