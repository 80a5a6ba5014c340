/*
 * Hashes a string with MD5 and spells out the 16-byte digest as hex, two characters per byte,
 * through a lookup table.
 */
package com.jalveza.sh.acs.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description: MD5加密
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the UTF-8 bytes of str as 32 lower-case hex digits.
     */
    public static String getMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask drops the sign bits that >> copies in for negative bytes: byte -1
                // (0xff) gives indexes 15 and 15, so "ff".
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Callers get an empty string instead of an exception when the platform has no MD5.
            return "";
        }
    }
}
