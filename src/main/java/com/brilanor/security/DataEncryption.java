/*
 * Converts strings to and from Base64 text, passing the bytes through a native routine in the
 * "security" library: encode uses action 1, decode action 2.
 */
package com.brilanor.security;

import android.util.Base64;

/**
 * 通过本地库对数据进行加密和解密
 */
public class DataEncryption {
    static {
        // The library loads when the class is first initialised, so the native method is bound
        // before encode or decode can run.
        System.loadLibrary("security");
    }

    public static String encode(String text) {
        return Base64.encodeToString(doEncryption(1, text.getBytes()), Base64.DEFAULT);
    }

    public static String decode(String src) {
        byte[] result = Base64.decode(src, Base64.DEFAULT);
        result = doEncryption(2, result);
        return new String(result);
    }

    private native static byte[] doEncryption(int action, byte[] bs);
}
