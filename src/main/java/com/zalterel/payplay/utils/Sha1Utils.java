/*
 * Hashes text with SHA-1 and writes each of the 20 digest bytes as two hex digits, 40 characters
 * in all.
 */
package com.zalterel.payplay.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a text (its UTF-8 bytes), as lower-case hex.
 */
public class Sha1Utils {

    public static String getStringSha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // A negative byte is formatted as its unsigned value, so it still gives exactly
                // two digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
