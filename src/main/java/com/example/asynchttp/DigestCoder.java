package com.example.asynchttp;

import java.security.MessageDigest;

/**
 * 用指定算法（如 MD5）计算信息摘要，输出十六进制字符串。
 */
public class DigestCoder {

	private String algorithm;

	public DigestCoder(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getDigest(String text) {
		return getDigest(text, false);
	}

	public String getDigest(String text, boolean isUpperCase) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format(isUpperCase ? "%02X" : "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public boolean compare(String text, String digest) {
		return getDigest(text).equalsIgnoreCase(digest);
	}
}
