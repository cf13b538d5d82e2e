/*
 * Starts a data load; ListViewLoadHelper calls it on bind, on pull to refresh and on retry.
 */
package com.aldara.mall.common.tools.view;

public interface LoadCallback {
	public void onLoad();
}
