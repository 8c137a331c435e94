/*
 * Base64-decodes text and decrypts it with an AES key built from a password's bytes, returning the
 * plaintext or null. The cipher transformation lives in a static field. decryptAes fills it from
 * xorDecode the first time it finds it empty, and xorDecode builds that string by passing a fixed
 * int mask through applyXorMask.
 */
package app.crypto;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {

    /**
     * Shared by all calls; decryptAes calls xorDecode only while this field is null or empty, and
     * afterwards reuses whatever value it holds.
     */
    public static String cipherTransform;

    // Делает xor-декодирование строки преобразования шифра
    public static String xorDecode() {
        // Twenty entries, the same count as the source string's bytes, so each entry pairs with
        // exactly one byte; entries left at zero keep their byte unchanged.
        int[] keyArray = new int[20];
        keyArray[4] = 6;
        keyArray[5] = 1;
        keyArray[6] = 1;
        return applyXorMask(keyArray);
    }

    /**
     * XORs byte i with mask[i % mask.length], so a shorter mask would repeat; an empty mask makes
     * the modulo divide by zero.
     */
    private static String applyXorMask(int[] mask) {
        byte[] arr = "AES/CBC/PKCS5Padding".getBytes();
        if (arr == null || arr.length == 0) return "";

        byte[] result = new byte[arr.length];
        int k = mask.length;
        for (int i = 0; i < arr.length; i++) {
            int maskByte = mask[i % k];
            result[i] = (byte) (arr[i] ^ maskByte);
        }
        return new String(result);
    }

    @Deprecated
    @Nullable
    public static String decryptAes(@Nullable String data, @NonNull String pw) {
        // Null or empty input returns null before any decoding is tried.
        if (TextUtils.isEmpty(data)) return null;
        try {
            final byte[] cipherText = Base64.decode(data, Base64.DEFAULT);
            // The key is the password's bytes as they are, so their length must be a valid AES key
            // size (16, 24 or 32 bytes); otherwise init throws and the catch returns null.
            final SecretKeySpec key = new SecretKeySpec(
                pw.getBytes(),
                "AES"
            );

            if (TextUtils.isEmpty(cipherTransform)) {
                cipherTransform = xorDecode();
            }
            
            @SuppressLint("GetInstance")
            final Cipher cipher = Cipher.getInstance(cipherTransform);
            cipher.init(Cipher.DECRYPT_MODE, key);

            final byte[] plainText = cipher.doFinal(cipherText);
            return new String(plainText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
