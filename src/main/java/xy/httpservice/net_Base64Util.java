/*
 * Static helpers over java.util.Base64's basic codec; decode throws IllegalArgumentException on
 * invalid input.
 */
package xy.httpservice;

import java.util.Base64;

/**
 * Base64 编解码（标准字母表，带填充）
 */
public class net_Base64Util {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String str) {
		return Base64.getDecoder().decode(str);
	}
}
