/*
 * Turns URL-safe Base64 '-' and '_' back into '+' and '/' before AES decryption.
 */
package com.evderel.tophot.support;

public class UrlSafeAes {
    public static String decryptUrlSafe(String src) throws Exception {
        return new AesDecryptor().decrypt(src.replace('-', '+').replace('_', '/'));
    }
}
