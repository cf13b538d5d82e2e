package com.aldara.mall.util;

/** Told by the slide captcha (CodeView) what happened: 0 with the slider's x when released, 1 once success has been shown. */
public interface LoadCallback {
    void onLoaded(int state, String code);
}
