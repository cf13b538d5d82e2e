// Stand-in for KJFrame's org.kymjs.kjframe.utils.DensityUtils.
package org.kymjs.kjframe.utils;

import android.content.Context;

/** Display metric helpers. */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
