package com.aldara.mall.common.tools.gallery.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class GalleryImageLoader implements cn.finalteam.galleryfinal.ImageLoader {
    private Bitmap.Config mImageConfig;

    public GalleryImageLoader() {
        this(Bitmap.Config.RGB_565);
    }

    public GalleryImageLoader(Bitmap.Config imageConfig) {
        super();
        this.mImageConfig = imageConfig;
    }

    @Override
    public void displayImage(Activity activity, final String path, final GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .bitmapConfig(mImageConfig)
                .build();
        ImageSize imageSize = new ImageSize(width, height);
        // defaultDrawable is not passed on. The two trailing nulls mean no loading listener and no
        // progress listener.
        ImageLoader.getInstance().displayImage("file://" + path, new ImageViewAware(imageView), options, imageSize, null, null);
    }

    /**
     * Left empty, and these loads never put anything in the memory cache.
     */
    @Override
    public void clearMemoryCache() {

    }
}
