/*
 * Takes an int state code; BaseLoadView implements it with its STATE_ constants.
 */
package com.aldara.mall.common.tools.view;

/**
 * 加载状态变化监听
 */
public interface LoadStateListener<T> {
  public void changeState(int state);
}
