// Stand-in for KJFrame's org.kymjs.kjframe.bitmap.helper.BitmapHelper.
package org.kymjs.kjframe.bitmap.helper;

import android.graphics.Bitmap;

/** Bitmap scaling helpers. */
public class BitmapHelper {

    /** A copy of src scaled to w x h pixels; src itself when it is null or w/h <= 0. */
    public static Bitmap scaleWithWH(Bitmap src, double w, double h) {
        if (src == null || w <= 0 || h <= 0) {
            return src;
        }
        int width = (int) Math.max(1, Math.round(w));
        int height = (int) Math.max(1, Math.round(h));
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
