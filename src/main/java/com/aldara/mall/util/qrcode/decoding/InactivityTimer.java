package com.aldara.mall.util.qrcode.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面闲置五分钟后自动关闭；每次有动作（onActivity）重新计时
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishActivity;
    private boolean shutdown;

    public InactivityTimer(final Activity activity) {
        finishActivity = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finishActivity);
        if (!shutdown) {
            handler.postDelayed(finishActivity, INACTIVITY_DELAY_MS);
        }
    }

    public void shutdown() {
        shutdown = true;
        handler.removeCallbacks(finishActivity);
    }
}
