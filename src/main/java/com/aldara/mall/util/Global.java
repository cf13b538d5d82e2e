/*
 * Holds app-wide static flags and reports the app as visible only when CoreApplication.StateCount
 * is exactly 1, logging which case applied.
 */
package com.aldara.mall.util;

import com.aldara.mall.common.core.CoreApplication;

import org.kymjs.kjframe.utils.KJLoger;

/**
 * 全局变量
 */

public class Global {
	// 支付宝标示
	public static boolean isGetAlipay = false;
	// 人脸识别
	public static boolean isFace = false;
	// 风控信息
	public static String zm_risk = "";

	/**
	 * 判断app是否可见
	 * 
	 * @return
	 */
	public static boolean appIsVisiable() {
		boolean result;
		if (CoreApplication.StateCount == 1) {
			result = true;
			KJLoger.debug("app在前台活动");
		} else {
			result = false;
			KJLoger.debug("app在后台活动");
		}
		return result;
	}

}
