package com.jalrator.lib.util;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、身份证号、密码（6-20 位）
 */
public class ValidateUtils {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isMobileNumber(String mobile) {
		return isMobile(mobile);
	}

	public static boolean isIdCard(String idCard) {
		return idCard != null && ID_CARD.matcher(idCard).matches();
	}

	public static boolean isPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}
}
