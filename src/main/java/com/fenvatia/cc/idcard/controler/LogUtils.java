/*
 * Debug logging through android.util.Log, under a given tag or the fixed TAG, with "<t>>"
 * prefixed. The enabled flag gates both methods.
 */
package com.fenvatia.cc.idcard.controler;

import android.util.Log;

public class LogUtils {
	private static final String TAG= "tag";
	private static boolean enabled= true;

	public static void logWithTag(String tag, String message) {
		if( enabled ) {
			Log.d(tag, "<t>>" + message);
		}
	}

	public static void log(String message) {
		if (enabled) {
			Log.d(TAG, "<t>>" + message);
		}
	}
}
