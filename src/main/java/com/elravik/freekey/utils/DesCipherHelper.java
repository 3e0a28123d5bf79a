/*
 * Encrypts and decrypts with DES under one key, fixed at construction and held in two ciphers that
 * are built once and reused by every call. The string methods encode text with the platform
 * default charset and carry ciphertext as lowercase hex, so encryptToHex and decryptFromHex invert
 * each other under the same key. Cipher.getInstance("DES") leaves mode and padding to the
 * provider's defaults.
 */
package com.elravik.freekey.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipherHelper {

    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;
    private static String defaultKey = "YOUR_DES_KEY";

    // Uses the first 8 bytes of the raw key, zero-padded when shorter
    private Key buildKey(byte[] rawKey) throws Exception {
        // DES takes exactly 8 key bytes, so a 12-byte key drops its last 4.
        byte[] key = new byte[8];
        for (int i = 0; i < rawKey.length && i < key.length; i++) {
            key[i] = rawKey[i];
        }
        return new SecretKeySpec(key, "DES");
    }

    public DesCipherHelper(String sKey) throws Exception {
        // The key bytes come from the platform default charset.
        Key key = buildKey(sKey.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    public DesCipherHelper() throws Exception {
        this(defaultKey);
    }

    public byte[] decrypt(byte[] raw) throws Exception {
        return decryptCipher.doFinal(raw);
    }

    public byte[] encrypt(byte[] clear) throws Exception {
        return encryptCipher.doFinal(clear);
    }

    /**
     * Each pair of characters is read as one hex byte, e.g. "0aff" becomes {10, -1}; the input
     * length is expected to be even.
     */
    public static byte[] hexToBytes(String hex) throws Exception {
        byte[] bts = hex.getBytes();
        byte[] des = new byte[bts.length / 2];
        for (int i = 0; i < bts.length; i += 2) {
            String s = new String(bts, i, 2);
            des[i / 2] = (byte) Integer.parseInt(s, 16);
        }
        return des;
    }

    public static String bytesToHex(byte[] b) throws Exception {
        StringBuffer buffer = new StringBuffer(b.length * 2);
        int buffLong = b.length;

        for (int i = 0; i < buffLong; i++) {
            int ib = (int) b[i];
            // Adding 256 maps a negative byte into 0–255, e.g. -1 becomes 255 and prints "ff";
            // values below 16 get a leading zero so every byte takes two characters.
            while (ib < 0) {
                ib = ib + 256;
            }
            if (ib < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toString(ib, 16));
        }
        return buffer.toString();
    }

    public String decryptFromHex(String hex) throws Exception {
        return new String(decrypt(hexToBytes(hex)));
    }

    public String encryptToHex(String strSrc) throws Exception {
        // A null input is encrypted as the empty string instead of failing.
        if (strSrc == null) {
            strSrc = "";
        }
        return bytesToHex(encrypt(strSrc.getBytes()));
    }

}
