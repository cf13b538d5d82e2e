// Stand-in for pgyer's PgyUpdateManager.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PgyUpdateManager {
    private static String availableUpdate;
    private static int registerCount;
    private static final List<String> downloads = new ArrayList<String>();

    public static void register(Activity activity, final UpdateManagerListener listener) {
        final String update;
        synchronized (PgyUpdateManager.class) {
            registerCount++;
            update = availableUpdate;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (update != null) {
                    listener.onUpdateAvailable(update);
                } else {
                    listener.onNoUpdateAvailable();
                }
            }
        });
    }

    static synchronized void recordDownload(String downloadUrl) {
        downloads.add(downloadUrl);
    }

    public static synchronized void setAvailableUpdate(String result) {
        availableUpdate = result;
    }

    public static synchronized int getRegisterCount() {
        return registerCount;
    }

    public static synchronized List<String> getDownloads() {
        return new ArrayList<String>(downloads);
    }

    public static synchronized void reset() {
        availableUpdate = null;
        registerCount = 0;
        downloads.clear();
    }
}
