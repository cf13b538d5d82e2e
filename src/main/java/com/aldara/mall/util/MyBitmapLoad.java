/*
 * Shows an image in an ImageView through one shared xUtils BitmapUtils, created from the first
 * caller's context. When loading fails, a placeholder resource is shown instead.
 */
package com.aldara.mall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * to use BitmapUtils
 */
public class MyBitmapLoad {
    public  static  BitmapUtils bitmapUtils;

    public  static void  display(Context  ctx,ImageView view , String source, final int placeholderId){
        // Created on the first call; the contexts passed by later calls are not used.
        if  (bitmapUtils==null){
            bitmapUtils=new BitmapUtils(ctx);
        }

        // The callback overrides the library's display, so a loaded bitmap is set directly. A
        // failure shows placeholderId instead of the drawable the library supplies.
        bitmapUtils.display(view, source, new BitmapLoadCallBack() {
            @Override
            public void onLoadCompleted(View v, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                showBitmap((ImageView) v,s,bitmap,bitmapDisplayConfig,bitmapLoadFrom);
            }
            @Override
            public void onLoadFailed(View v, String s, Drawable drawable) {
                showPlaceholder((ImageView) v,s,drawable);
            }

            public void showPlaceholder(ImageView iv, String url, Drawable drawable) {
                iv.setImageResource(placeholderId);
            }

            public void showBitmap(ImageView iv, String url, Bitmap bitmap, BitmapDisplayConfig displayConfig, BitmapLoadFrom from) {
                iv.setImageBitmap(bitmap);
            }

        });

    }
}
