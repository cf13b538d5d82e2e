// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import org.kymjs.kjframe.KJHttp;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image over real HTTP on a worker thread (honouring the "kjhttp.server" property like
 * {@link HttpUtils}), decodes it and hands it to the callback on the main looper. The callback
 * decides what to show; nothing is cached.
 */
public class BitmapUtils {

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "xUtils-bitmap");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The context is not needed by this stand-in. */
    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
                        } else {
                            callBack.onLoadFailed(container, uri, null);
                        }
                    }
                });
            }
        });
    }

    /** The decoded image, or null when the uri is empty, the request fails or the bytes are no image. */
    private static Bitmap load(String uri) {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = KJHttp.open(uri, false);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            byte[] data = KJHttp.readAll(in);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
