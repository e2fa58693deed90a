/*
 * Returns the MD5 of a string's default-charset bytes as 32 lowercase hex digits, or an empty
 * string if MD5 is unavailable.
 */
package com.report.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 utils
 */

class Md5Util {

    static String md5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] bytes = digest.digest(value.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives 0..255, so byte -1 prints "ff"; one-digit results such as 0x0a get
                // a leading 0.
                String str = Integer.toHexString(b & 0xFF);
                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
