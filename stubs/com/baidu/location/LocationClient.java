// Stand-in for Baidu's LocationClient.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final double NO_FIX = Double.MIN_VALUE;

    private static BDLocation fixedLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        BDLocation fixed;
        synchronized (LocationClient.class) {
            fixed = fixedLocation;
        }
        final BDLocation location = fixed != null ? fixed : new BDLocation(NO_FIX, NO_FIX, 0f);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    if (!started) {
                        return;
                    }
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public static synchronized void setFixedLocation(double latitude, double longitude) {
        fixedLocation = new BDLocation(latitude, longitude, 0f);
    }

    public static synchronized void reset() {
        fixedLocation = null;
    }
}
