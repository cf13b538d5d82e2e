/*
 * Single-method callback through which the request helpers and loadIconDrawable hand back results.
 */
package com.aldara.mall.common.tools;

public interface ResponseCallback<T> {
	
	public void onResponse(T response);

}
