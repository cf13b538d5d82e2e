/*
 * Null-tolerant visibility setters; hide uses GONE, which frees the view's layout space, while
 * makeInvisible keeps it.
 */
package com.aldara.mall.common.tools;

import android.view.View;

public class ViewVisibility {
	public static void show(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	public static void hide(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	
	public static void makeInvisible(View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}
}
