/*
 * encodeText writes the string's bytes twice in a row, XORs them with a repeating key and
 * Base64-encodes them; decodeText reverses both steps and keeps the first half. readRawSound
 * separately loads the raw sound resource.
 */
package com.evderel.tophot.support;

import android.content.Context;
import android.util.Base64;

import com.evderel.tophot.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class XorCipher {
    public static String decodeText(byte[] source) {
        byte[] b = Base64.decode(source, Base64.DEFAULT);
        b = xorWithKey(b, "XOR_KEY_PLACEHOLDER");
        // Only the first half is kept because encodeText doubled the bytes.
        byte[] b2 = new byte[b.length / 2];
        for (int i = 0; i < b2.length; i++) {
            b2[i] = b[i];
        }
        String s = null;
        try {
            s = new String(b2, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String encodeText(String source) {
        byte[] b = source.getBytes();
        byte[] b2 = new byte[b.length * 2];
        for (int i = 0; i < b2.length; i++) {
            if (i < b.length)
                b2[i] = b[i];
            else
                b2[i] = b[i - b.length];
        }
        b2 = xorWithKey(b2, "XOR_KEY_PLACEHOLDER");
        b2 = Base64.encode(b2, Base64.DEFAULT);
        try {
            return new String(b2, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * The key index starts at data.length modulo the key length, e.g. 10 data bytes with a 4-byte
     * key start at key byte 2, and wraps to 0; encode and decode XOR arrays of equal length, so
     * both start at the same key byte.
     */
    public static byte[] xorWithKey(byte[] data, String key) {
        byte[] out = new byte[data.length];
        byte[] keys = key.getBytes();
        int j = key.getBytes().length;
        int l = data.length % key.getBytes().length;
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ keys[l]);
            l++;
            if (l >= j)
                l = 0;
        }
        return out;
    }

    /**
     * Sizes the buffer from available() and reads once; any exception returns null.
     */
    public static byte[] readRawSound(Context context) {
        byte[] result = null;
        try {
            InputStream is = context.getResources().openRawResource(R.raw.sound);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            result = buffer;
        } catch (Exception e) {
        }
        return result;
    }
}
