package com.example.asynchttp;

/**
 * 消息摘要管理器。 <br>
 * <p>
 * 使用 MD5 算法计算信息摘要。信息摘要是单向哈希函数，它接收任意大小的数据，并输出固定长度的哈希值。
 */
public class Md5Util {

    private static DigestCoder coder;

    static {

        coder = new DigestCoder("MD5");
    }

    /**
     * 获取MD5摘要信息。
     *
     * @param text
     *           原始信息。
     * @return 信息摘要。
     */
    public static final String getDigest(String text) {

        return coder.getDigest(text);
    }

    /**
     * 获取MD5摘要信息。
     *
     * @param text
     *           原始信息。
     * @param isUpperCase
     *           大小寫
     * @return 信息摘要。
     */
    public static final String getDigest(String text, boolean isUpperCase) {

        return coder.getDigest(text, isUpperCase);
    }

    /**
     * 比较摘要信息。
     *
     * @param text
     *           原始信息。
     * @param digest
     *           摘要信息。
     * @return 一致为 true，否则为 false。
     */
    public static final boolean compare(String text, String digest) {

        return coder.compare(text, digest);
    }
}
