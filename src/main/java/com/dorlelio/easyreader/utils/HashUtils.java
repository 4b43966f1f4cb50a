/*
 * Turns byte arrays into lowercase hexadecimal text, either directly or after a SHA-256 digest,
 * which gives 64 characters.
 */
package com.dorlelio.easyreader.utils;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static final String TAG = HashUtils.class.getSimpleName();


    public static String SHA256(byte[] data) {
        try {
            return hexHash(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Unable to SHA256 hash.");
            return null;
        }
    }

    public static String hexHash(byte[] data) {
        StringBuilder hexHash = new StringBuilder();
        for (byte aData : data) {
            int value = 0xFF & aData;
            // OR-ing with 0x100 forces three hex digits, so the substring keeps a zero-padded
            // pair: byte 0x0A becomes "10a", then "0a".
            hexHash.append(Integer.toHexString(0x100 | value).substring(1, 3));
        }
        return hexHash.toString();
    }
}
