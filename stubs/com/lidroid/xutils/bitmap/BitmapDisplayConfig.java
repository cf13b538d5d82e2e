// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapDisplayConfig.
package com.lidroid.xutils.bitmap;

/** The display settings of a load; the app sets none, so this carries nothing. */
public class BitmapDisplayConfig {
}
