/*
 * Hashes a string's UTF-8 bytes with one shared MessageDigest and renders the result as hex. The
 * digest is created once in the static initializer and stays null if the algorithm lookup fails.
 * digestToHex hashes under a class lock and hands the bytes to toHex.
 */
package app.util3;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HexDigest {

    public static final char[] hexDigits = {};
    public static final MessageDigest digest;

    static {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException ignored) {
        }
        digest = messageDigest;
    }

    @Nullable
    public static String digestToHex(@Nullable String value) {
        // A null digest or a null or empty input returns an empty string here, whereas toHex
        // returns null for an empty digest.
        if (digest == null || TextUtils.isEmpty(value)) return "";
        var bytes = value.getBytes(Charset.forName("UTF-8"));
        byte[] rawDigest;
        // MessageDigest instances are not thread-safe, so concurrent calls serialize on this lock;
        // digest() also resets the instance for the next call.
        synchronized(HexDigest.class) {
            rawDigest = digest.digest(bytes);
        }
        
        return toHex(rawDigest);
    }    
    /**
     * Renders the digest bytes as hex using the digit table;
     * null when there are no bytes.
     */
    @Nullable
    private static String toHex(@Nullable final byte[] result) {
        if (result == null || result.length == 0) return null;

        final var hexBytes = new char[result.length << 1];
        int i = 0;
        for (byte bite : result) {
            // Masking with 0xF0 before the shift drops the sign extension of negative bytes: byte
            // 0xFF (-1) gives indices 15 and 15, and 0x3A gives 3 and 10.
            hexBytes[i++] = hexDigits[(bite & 0xF0) >> 4];
            hexBytes[i++] = hexDigits[bite & 0xF];
        }
        return new String(hexBytes);
    }
}
