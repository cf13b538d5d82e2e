package com.jalrator.lib.util;

import org.kymjs.kjframe.utils.CipherUtils;

/**
 * 密码在发送前的编码（MD5）
 */
public class EncodeUtil {

	public static String encode(String text) {
		return text == null ? null : CipherUtils.md5(text);
	}
}
