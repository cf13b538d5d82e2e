// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadFrom.
package com.lidroid.xutils.bitmap.callback;

/** Where a bitmap came from; this stand-in always loads from the uri. */
public enum BitmapLoadFrom {
    URI
}
