package com.dorlelio.easyreader.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between Java strings and the UTF-8 byte arrays the native libraries take and return.
 * A null array gives "" (the callers read a missing native value as empty); a null string gives null.
 */
public class StringUtils {

    public static byte[] toA(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    public static String toS(byte[] a) {
        return a == null ? "" : new String(a, StandardCharsets.UTF_8);
    }

    /**
     * Each string becomes one entry; null entries stay null.
     */
    public static byte[][] convertToBytes(String[] strings) {
        byte[][] result = new byte[strings.length][];
        for (int i = 0; i < strings.length; i++) {
            result[i] = toA(strings[i]);
        }
        return result;
    }

    /**
     * As convertToBytes, but a null entry becomes an empty array.
     */
    public static byte[][] convertToNonNullBytes(String[] strings) {
        byte[][] result = new byte[strings.length][];
        for (int i = 0; i < strings.length; i++) {
            result[i] = strings[i] == null ? new byte[0] : toA(strings[i]);
        }
        return result;
    }

    public static String toBase64(byte[] data) {
        return toBase64(data, false);
    }

    /**
     * Single-line Base64; urlSafe uses '-' and '_' instead of '+' and '/' so the text can be a
     * file name.
     */
    public static String toBase64(byte[] data, boolean urlSafe) {
        return Base64.encodeToString(data, urlSafe ? Base64.NO_WRAP | Base64.URL_SAFE : Base64.NO_WRAP);
    }
}
