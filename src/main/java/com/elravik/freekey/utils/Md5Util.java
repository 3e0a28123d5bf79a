/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters. md5Hex
 * silently returns an empty string if MD5 or UTF-8 is unavailable, while md5NoThrow prints the
 * stack trace and then returns an empty string.
 */
package com.elravik.freekey.utils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    static private String concatBytes(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(bytes[i]);
        }
        return sb.toString();
    }

    static public String md5Hex(String srcStr) throws NoSuchAlgorithmException {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(srcStr.getBytes("UTF-8"));
            byte[] temp = md.digest();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < temp.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255; a single hex digit means a
                // value below 16, which is padded, e.g. 0x05 gives "05".
                if (Integer.toHexString(0xFF & temp[i]).length() == 1) {
                    buf.append("0").append(Integer.toHexString(0xFF & temp[i]));
                } else {
                    buf.append(Integer.toHexString(0xFF & temp[i]));
                }
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    public static String md5NoThrow(@NonNull String pwd) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(pwd.getBytes("UTF-8"));
            StringBuilder data = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int byteHex = 0xff & b;
                // Same padding rule as md5Hex: a byte of 10 yields "0a", keeping each byte at two
                // characters.
                if (byteHex < 0x10) {
                    data.append("0");
                }
                data.append(Integer.toHexString(0xff & b));
            }
            return data.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
