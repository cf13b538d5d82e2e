// Stand-in for KJFrame's org.kymjs.kjframe.KJBitmap.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.bitmap.BitmapDownloader;
import org.kymjs.kjframe.bitmap.I_ImageLoader;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images in views: the loading resource first, then the loaded bitmap (ImageView bitmap, or
 * background for other views). Call from the main thread; failures leave the placeholder.
 */
public class KJBitmap {

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "KJBitmap");
        thread.setDaemon(true);
        return thread;
    });

    private final I_ImageLoader loader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The url each view should end up showing (main thread only), so a recycled view is not overwritten by an older load. */
    private final Map<View, String> wanted = new WeakHashMap<>();

    private KJBitmap(BitmapConfig config) {
        loader = config.downloader != null ? config.downloader : new BitmapDownloader(config);
    }

    public static KJBitmap create(BitmapConfig config) {
        return new KJBitmap(config == null ? new BitmapConfig() : config);
    }

    public void display(View view, String url) {
        display(view, url, 0);
    }

    public void display(final View view, final String url, int loadingResId) {
        if (view == null) {
            return;
        }
        if (loadingResId != 0) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(loadingResId);
            } else {
                view.setBackgroundResource(loadingResId);
            }
        }
        wanted.put(view, url);
        if (url == null || url.isEmpty()) {
            return;
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = loader.loadImage(url);
                final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(wanted.get(view))) {
                            return;
                        }
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else {
                            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                        }
                    }
                });
            }
        });
    }
}
