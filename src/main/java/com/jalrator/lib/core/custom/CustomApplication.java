package com.jalrator.lib.core.custom;

import android.app.Application;
import android.content.Context;

import java.util.Date;

/**
 * 应用基类：保存全局 Context，并接管未捕获的异常
 */
public abstract class CustomApplication extends Application implements Thread.UncaughtExceptionHandler {

	public static Context context;

	/**
	 * 最近一次发送验证码的时间
	 */
	public static Date lastSendTime;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
}
