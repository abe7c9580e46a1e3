/*
 * Hashes text with the chosen algorithm and returns the digest as hex. SHA-256 is the only
 * algorithm defined.
 */
package com.bratezo.yilingdoctor.base.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要: the digest of a text's UTF-8 bytes as lower-case hex.
 */
public final class FingerPrint {

    public enum Algorithm {
        /**
         * Each constant carries the standard algorithm name that MessageDigest.getInstance
         * expects.
         */
        SHA_256("SHA-256");

        private final String algorithmName;

        Algorithm(String name) {
            this.algorithmName = name;
        }
    }

    private FingerPrint() {
    }

    public static String encode(Algorithm algorithm, String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm.algorithmName);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has SHA-256.
            throw new IllegalStateException(e);
        }
        // The charset is fixed as UTF-8, so the same text gives the same digest whatever the
        // platform's default charset.
        byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask b & 0xff turns a signed byte into 0–255, and %02x pads it to two digits.
            // The byte 10 gives "0a" and -1 gives "ff". A 32-byte SHA-256 digest becomes 64
            // characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
