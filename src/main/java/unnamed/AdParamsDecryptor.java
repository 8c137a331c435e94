package unnamed;

import app.crypto.CipherUtils;

/**
 * Decrypts the ad parameters (the referrer's ad_params value, the as.txt asset) with the key it is built with. Input
 * that is empty or does not decrypt gives null.
 */
public final class AdParamsDecryptor {
    /**
     * Fixed at construction, so one decryptor always uses one key.
     */
    private final String key;

    public AdParamsDecryptor(String key) {
        this.key = key;
    }

    public String decrypt(String base64) {
        return CipherUtils.decryptAes(base64, key);
    }
}
