/*
 * Hashes a string with MessageDigest MD5 over its UTF-8 bytes and writes the 16-byte digest as 32
 * lower-case hex digits.
 */
package com.draleto.fanli.app.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class Md5Utils {

    /**
     * The MD5 of the UTF-8 bytes of str, e.g. "abc" gives "900150983cd24fb0d6963f7d28e17f72";
     * null for null.
     */
    public static String getStringMd5(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives the byte's unsigned value and %02x pads it to two digits: byte
                // 0x0f becomes "0f" and byte -1 becomes "ff", so the result is always 32
                // characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Returns null when MD5 is not available, the same result as a null input.
            e.printStackTrace();
            return null;
        }
    }
}
