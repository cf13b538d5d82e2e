package com.jalrator.lib.core.custom;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * Fragment 基类：inflaterView 建立布局，initWidget 初始化控件，widgetClick 处理点击
 */
public abstract class CustomFragment extends SupportFragment {

	/**
	 * 宿主 Activity，由子类在 onCreate 中取得
	 */
	protected CustomActivity activity;
}
