/*
 * Loads images into views in three ways: through one shared, lazily created KJBitmap with its own
 * cache path; by downloading a bitmap on an RxJava io thread, scaling it to a screen-wide banner
 * and setting it on the main thread; and by building a selected/unselected StateListDrawable on a
 * new background thread. downloadScaledBitmap does the blocking network work for loadImage.
 */
package com.aldara.mall.common.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.aldara.mall.bean.api.entity.IconBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.bitmap.BitmapDownloader;
import org.kymjs.kjframe.utils.KJLoger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * imageloader
 */
public class ImageUtils {

    /**
     * Shared by every display call and created on the first getImageLoader call; the null check is
     * not synchronized.
     */
    static KJBitmap imageLoader;

    /**
     * 得到imageLoader的静态对象
     */
    public static KJBitmap getImageLoader() {// 得到imageLoader的静态对象
        if (imageLoader == null) {
            BitmapConfig config = new BitmapConfig();
            // These are static BitmapConfig fields, so they change the cache path and prefix for
            // every BitmapConfig, not only this instance.
            BitmapConfig.CACHEPATH = "lezu/";
            BitmapConfig.CACHE_FILENAME_PREFIX = "lezu_";
            config.downloader = new BitmapDownloader(config);
            imageLoader = KJBitmap.create(config);
        }
        return imageLoader;
    }

    /**
     * 显示图片
     */
    public static void displayImage(final View view, final String url) {
        // new Handler() binds to the calling thread's Looper, so displayImage must be called on a
        // thread that has one. The display call then runs later on that thread, after the current
        // message.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                getImageLoader().display(view, url);
            }
        });
    }

    /**
     * 显示图片，附带 errorIcon
     */
    public static void showImage(final View view, final String iconPath, final int errorIcon) {
        // Same deferred posting as displayImage, with errorIcon passed to the loader as the
        // fallback image.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getImageLoader().display(view, iconPath, errorIcon);
            }
        });
    }

    public static void loadImage(final Context context, final ImageView view, final String url) {
        Observable<String> source = Observable.just(url);
        // subscribeOn(io) runs the download and scaling off the main thread, and
        // observeOn(mainThread) moves setImageBitmap onto the UI thread. A null result from
        // downloadScaledBitmap reaches setImageBitmap as null.
        source.subscribeOn(Schedulers.io()).map(new Func1<String, Bitmap>() {

            @Override
            public Bitmap call(String url) {
                return toBitmap(url);
            }

            public Bitmap toBitmap(String url) {

                return downloadScaledBitmap(context, url);
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {

            @Override
            public void call(Bitmap bitmap) {

                showBitmap(bitmap);
            }

            public void showBitmap(Bitmap bitmap) {

                view.setImageBitmap(bitmap);
            }

        });
    }

    /**
     * 加载图标按钮
     */
    public static void loadIconDrawable(final Context context, final IconBean iconBean, final ResponseCallback<Drawable> responseCallback) {
        // One new thread per call; responseCallback runs on this background thread, not the main
        // thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String imageUrl = iconBean.getSelecedImgUrl();
                final String imageUrl1 = iconBean.getUnselecedImgUrl();
                StateListDrawable drawable = new StateListDrawable();
                Log.d("test", "loadImageFromNetwork imageUrl:" + imageUrl);
                Log.d("test", "loadImageFromNetwork imageUrl:" + imageUrl1);
                Drawable d = null;
                try {
                    // A URL containing "http" is fetched from the network; otherwise the resource
                    // id from iconBean is used.
                    if (imageUrl != null && imageUrl.contains("http")) {
                        d = Drawable.createFromStream(new URL(imageUrl).openStream(), "png");
                    } else {
                        d = context.getResources().getDrawable(iconBean.getSelecedImg());
                    }
                    Drawable d1;
                    if (imageUrl1 != null && imageUrl1.contains("http")) {
                        d1 = Drawable.createFromStream(new URL(imageUrl1).openStream(), "png");
                    } else {
                        d1 = context.getResources().getDrawable(iconBean.getUnSelecedImg());
                    }
                    // The selected state is added first because StateListDrawable picks the first
                    // matching entry, so the empty state set, which matches everything, must come
                    // last as the fallback.
                    drawable.addState(new int[]{android.R.attr.state_selected}, d);
                    drawable.addState(new int[]{}, d1);
                    // Fade durations are set only when the SDK level is above 10.
                    if (Build.VERSION.SDK_INT > 10) {
                        drawable.setEnterFadeDuration(500);
                        drawable.setExitFadeDuration(500);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (d == null) {
                    Log.d("test", "null drawable");
                } else {
                    Log.d("test", "not null drawable");
                }
                // Both addState calls come after both loads, so after an IOException the callback
                // gets a StateListDrawable with no states. The callback is reached on success or
                // on IOException, but not if any other exception escapes.
                responseCallback.onResponse(drawable);
            }
        });
        thread.start();
    }

    /**
     * 下载图片并缩放到屏幕宽度，高度为屏幕宽度的三分之一
     */
    public static Bitmap downloadScaledBitmap(Context context, String url) {
        // Runs blocking network I/O on the calling thread, so Android requires it to be called off
        // the main thread; loadImage does this on the io scheduler.
        URL imageUrl = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        Bitmap scaleBitmap = null;;
        try {
            imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();

            is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode; in that case null is returned.
            Bitmap bm = BitmapFactory.decodeStream(is);

            is.close();
            if (bm == null) {
                return null;
            }

            int oldWidth = bm.getWidth();
            int oldHeight = bm.getHeight();
            float scale = 3.0F;
            // h is the ratio that, multiplied into the x scale, makes the new height one third of
            // the screen width whatever the source aspect ratio.
            float h = oldWidth / scale / oldHeight;

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            //得到屏幕宽度  
            int screenWidth = dm.widthPixels;

            Matrix matrix = new Matrix();
            // Example: a 600x400 bitmap on a 1080-pixel screen gives an x scale of 1.8, h =
            // 600/3/400 = 0.5 and a y scale of 0.9, producing 1080x360.
            matrix.postScale(screenWidth / (float)oldWidth, (screenWidth / (float)oldWidth) * h);
            scaleBitmap = Bitmap.createBitmap(bm, 0, 0, oldWidth, oldHeight, matrix, true);
            KJLoger.debug("old width："+oldWidth+",old heigth："+oldHeight+",scale:"+h+"，new width:"+scaleBitmap.getWidth()+",new heigth:"+scaleBitmap.getHeight());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null if the connection or stream failed, or the data could not be decoded.
        return scaleBitmap;
    }
}
