package com.aldara.mall.ui.homepage;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ticks the ScrollViewContainer's slide: every period it posts one step to the container's handler,
 * until the container is idle again or stop() is called.
 */
class SmoothScroller {

    private final ScrollViewContainer container;
    private final Handler handler;
    private Timer timer;

    SmoothScroller(ScrollViewContainer container, Handler handler) {
        this.container = container;
        this.handler = handler;
    }

    void start(long period) {
        stop();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (container.scrollState == 2) {
                    cancel();
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }, 0, period);
    }

    void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
