// Stand-in for KJFrame's org.kymjs.kjframe.bitmap.BitmapConfig.
package org.kymjs.kjframe.bitmap;

/** KJBitmap settings. The stand-in keeps no disk cache; the cache fields are only stored. */
public class BitmapConfig {
    public static String CACHEPATH = "KJLibrary/image";
    public static String CACHE_FILENAME_PREFIX = "KJLibrary_";

    /** Loads image bytes; KJBitmap uses a BitmapDownloader when null. */
    public I_ImageLoader downloader;
}
