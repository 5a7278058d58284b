/*
 * Pairs a repeating-key character XOR with Base64. encrypt XORs and then encodes, while decrypt
 * decodes and then XORs. Applying XOR twice with the same key restores the original characters.
 */
package com.tellebex.miniscore.Utility.Helper;

import android.util.Base64;

import javax.annotation.Nonnull;

public final class Encryption {

    @Nonnull
    public static String decrypt(@Nonnull final String plainText, @Nonnull final String key) {
        return xor(new String(Base64.decode(plainText, Base64.DEFAULT)), key);
    }

    @Nonnull
    public static String encrypt(@Nonnull final String secret, @Nonnull final String key) {
        return new String(Base64.encode(xor(secret, key).getBytes(), Base64.DEFAULT));
    }

    @Nonnull
    private static String xor(@Nonnull final String secret, @Nonnull final String key) {
        char[] b = secret.toCharArray();
        int bLen = b.length;
        char[] k = key.toCharArray();
        int kLen = k.length;
        char[] out = new char[bLen];
        for (int i = 0; i < bLen; i++) {
            // The key repeats over the input: with a 3-character key, index 3 uses k[0]. A
            // non-empty input needs a non-empty key, since i % 0 would throw.
            out[i] = (char) (b[i] ^ k[i % kLen]);
        }
        return new String(out);
    }
}
