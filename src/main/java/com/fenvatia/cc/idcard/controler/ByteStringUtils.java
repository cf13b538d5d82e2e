/*
 * Converts between null-terminated byte buffers and strings. toGbkString asks
 * removeCarriageReturns for the bytes before the first 0x00 with carriage returns dropped (that
 * method gets the cut point from findNullTerminator), then decodes them as GBK and trims.
 * toNullTerminatedBytes works the other way: it encodes a string as US-ASCII and appends a single
 * 0x00.
 */
package com.fenvatia.cc.idcard.controler;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class ByteStringUtils {
	@Override
	public void finalize() {
	}

	/**
	 * 返回 GBK 格式的字符串（去除回车符，截至 0x00 结束符）
	 */
	public static String toGbkString(byte[] b) {

		String return_string = "";
		try {
			// A buffer with no 0x00, with 0x00 first, or of length zero comes back null here, so
			// the result is "". Example: {'A',0x0D,'B',0x00} gives {'A','B',0}.
			b = removeCarriageReturns(b);
			if (b != null)
				return_string = new String(b, "GBK");
			else
				return_string = "";
		} catch (UnsupportedEncodingException e1) {
			Log.e("convert", e1.toString());
			return_string = null;
		}
		return_string = return_string.trim();
		return return_string;
	}

	/*
	 * 去除字节数组中 0x00 结束符之前的回车符 0x0D
	 */
	static public byte[] removeCarriageReturns(byte[] b) {
		int j = 0;
		int array_length = findNullTerminator(b);
		if (array_length < 1) {
			return null;
		}

		// The copy is sized to the full prefix, so each removed CR leaves one trailing zero byte.
		byte[] return_array = new byte[array_length];

		for (int i = 0; i < array_length; i++) {

			// Character.LINE_SEPARATOR is the byte constant 13, the same value as 0x0D.
			if (b[i] != Character.LINE_SEPARATOR) {
				return_array[j] = b[i];
				j++;
			}
		}

		return return_array;
	}

	/*
	 * 查询字节数组中具有0x00 的结束符请注意,当数组为空时，返回-1 当数组长度为0时，返回0
	 */
	static public int findNullTerminator(byte[] b) {
		int i = 0;

		if (b == null)
			return -1;

		if (b.length == 0)
			return 0;

		for (i = 0; i < b.length; i++) {
			if (b[i] == (byte) 0x00) {
				// The returned index equals the count of bytes before the terminator, so callers
				// use it directly as a length.
				return (i); // returns 'i', not 'i+1'
			}
		}
		return -1;
	}

	/*
	 * 将字符串转换为以0x00 结尾的字节数组
	 */
	static public byte[] toNullTerminatedBytes(String e) {
		int i = 0;
		byte[] return_array = null;
		try {
			int string_length = e.length();
			byte[] b = e.getBytes("US-ASCII"); // US-ASCII converts out-of-range
												// values to 0x3F

			return_array = new byte[string_length + 1];

			// The copy assumes one encoded byte per char, which gives a result of length()+1
			// bytes.
			for (i = 0; i < string_length; i++) {
				return_array[i] = b[i];
			}

			// Null terminate it!
			return_array[i] = (byte) 0x00;

		} catch (UnsupportedEncodingException e1) {
			Log.e("convert", e1.toString());
			return_array = null;
		}
		return return_array;
	}
}
