/*
 * ListView measured with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest a MeasureSpec
 * holds. It therefore reports the full height of all its items, which suits placing it inside a
 * scrolling parent.
 */
package com.aldara.mall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LZListView extends ListView {

	public LZListView(Context context) {
		super(context);
	}

	public LZListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LZListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	 @Override  
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  
	      int expandSpec = MeasureSpec.makeMeasureSpec(  
	    		  Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
	  
	      super.onMeasure(widthMeasureSpec, expandSpec);  
	    }  

}
