package com.flurry.android.monolithic.sdk.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EncodingUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** The bytes as lower-case hex, two digits each. */
    public static String encodeBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }

    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
