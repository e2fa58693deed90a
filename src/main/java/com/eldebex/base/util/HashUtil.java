package com.eldebex.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * A collection of utilities related to hashing and checksums
 */
public class HashUtil {
    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, always
     * 32 characters, or an empty string if hashing fails, including for a null input.
     */
    public static String md5(String rawString) {
        StringBuilder hexString = null;
        try
        {
            final MessageDigest messageDigest = MessageDigest.getInstance("md5");
            final byte[] digestBytes = messageDigest.digest(rawString.getBytes());
            hexString = new StringBuilder();
            for (byte digestByte : digestBytes)
            {
                // mask to the unsigned value of the byte
                String digByteHexVal = Integer.toHexString(digestByte & 0x000000ff);
                // Pads single-digit values so every byte takes two characters, e.g. 0x0a becomes
                // "0a" rather than "a".
                if (digByteHexVal.length() == 1)
                {
                    hexString.append("0");
                }
                hexString.append(digByteHexVal);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return "";
        }
        return hexString.toString();
    }

    /**
     * Returns an MD5 checksum for a given file.
     * Reads a block from input stream and updates after every read.
     */
    public static String fileMd5(final String path) {
        FileInputStream fileInputStream = null;
        MessageDigest messageDigest = null;
        try
        {
            messageDigest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(new File(path));
            // Hashes in 10 KB (10240-byte) blocks so the whole file is never held in memory at
            // once.
            byte[] blockByte = new byte[1024*10];
            int length = -1;
            while((length = fileInputStream.read(blockByte)) != -1)
                messageDigest.update(blockByte,0,length);
        }catch(Exception ex) {
            ex.printStackTrace();
            // A file that can't be read has no checksum: the result is empty, as below.
            messageDigest = null;
        }
        // Runs outside the try so the stream is closed even when opening or reading throws.
        FileUtil.closeQuietly(fileInputStream);

        // If the digest could not be created, no bytes are added and the result stays empty.
        byte[] digestBytes = new byte[0];
        if (messageDigest != null)
        {
            digestBytes = messageDigest.digest();
        }
        StringBuilder md5FileStringBuilder = new StringBuilder();
        for (byte digestByte : digestBytes)
        {
            String digByteHexVal = Integer.toHexString(digestByte & 0x000000ff);
            if (digByteHexVal.length() != 2)
            {
                md5FileStringBuilder.append("0").append(digByteHexVal);
            }else
            {
                md5FileStringBuilder.append(digByteHexVal);
            }
        }

        return md5FileStringBuilder.toString();
    }
}
