// Stand-in for Yunmai's image decoder ImageEngine.
package com.fenvatia.android.engine;

import android.graphics.BitmapFactory;

import java.io.File;

public class ImageEngine {
    private static final int RGB_COMPONENTS = 3;
    private static final long IMAGE_DATA_HANDLE = 1;

    private boolean loaded;
    private int width;
    private int height;

    public boolean init(int mode, int quality) {
        return true;
    }

    public boolean load(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        BitmapFactory.Options bounds = boundsOnly();
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        return loaded(bounds);
    }

    public boolean load(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options bounds = boundsOnly();
        BitmapFactory.decodeFile(path, bounds);
        return loaded(bounds);
    }

    private static BitmapFactory.Options boundsOnly() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }

    private boolean loaded(BitmapFactory.Options bounds) {
        width = Math.max(bounds.outWidth, 0);
        height = Math.max(bounds.outHeight, 0);
        loaded = true;
        return true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getComponent() {
        return RGB_COMPONENTS;
    }

    public long getDataEx() {
        return loaded ? IMAGE_DATA_HANDLE : 0;
    }

    @Override
    public void finalize() {
        loaded = false;
    }
}
