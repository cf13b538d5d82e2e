package com.jalrator.lib.util;

import org.kymjs.kjframe.utils.CipherUtils;

/**
 * 请求签名（app_sign）：密钥加时间戳的 MD5
 */
public class SignUtil {

	public static String sign(String text) {
		return CipherUtils.md5(text);
	}
}
