package com.aldara.mall.common.tools.view;

/**
 * A screen part that can load its data again (after a pull, a retry or a filter change).
 */
public interface Reloadable {
  public void loadData();
}
