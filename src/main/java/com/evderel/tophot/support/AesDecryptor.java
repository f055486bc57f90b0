/*
 * Decrypts Base64 text with AES/CBC without padding under a fixed key and IV, returning the UTF-8
 * text trimmed of surrounding whitespace.
 */
package com.evderel.tophot.support;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static String ivText = "YOUR_AES_IV_HERE";
    public static String keyText = "YOUR_AES_KEY_16B";
    /**
     * Built once at class load, so later changes to ivText or keyText have no effect on the key or
     * IV used.
     */
    public static final IvParameterSpec ivSpec = new IvParameterSpec(ivText.getBytes());
    public static final SecretKeySpec keySpec = new SecretKeySpec(keyText.getBytes(), "AES");
    private Cipher cipher;

    public AesDecryptor() {
        try {
            // A failure here leaves cipher null, and decrypt then throws a wrapped exception.
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
        }
    }

    /**
     * Null or empty input throws before any decryption is tried.
     */
    public String decrypt(String src) throws Exception {
        byte[] result;
        if (src == null || src.length() == 0) {
            throw new Exception("Empty string");
        }

        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            result = cipher.doFinal(Base64.decode(src, Base64.DEFAULT));
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage() + " {" + src + "}");
        }
        return new String(result, "UTF-8").trim();
    }
}
