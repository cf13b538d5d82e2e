// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** Called on the main thread when a load ends; showing the bitmap is up to the callback. */
public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

    /** drawable is the failure image; this stand-in has none and passes null. */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
