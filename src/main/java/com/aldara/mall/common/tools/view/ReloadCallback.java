/*
 * Run by BaseLoadView's error and network retry buttons once it is set through setReload.
 */
package com.aldara.mall.common.tools.view;

public interface ReloadCallback {
  public void onReload();
}
