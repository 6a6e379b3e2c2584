package com.garrotor.advert.collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers for the data the SDK keeps on the device (preferences, collected payloads). The key and
 * IV are fixed, so a text encrypts to the same result in every process: stored keys are looked up
 * by their encrypted form.
 */
public abstract class AbstractCipherProvider {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    protected abstract Cipher buildCipher(int opmode);

    /**
     * @return the cipher, or null when the platform cannot make one
     */
    protected Cipher createCipher(int opmode) {
        try {
            byte[] key = digest("adsdk-local-store-key");
            byte[] iv = digest("adsdk-local-store-iv");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(opmode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        } catch (Exception e) {
            return null;
        }
    }

    // first 16 bytes of the SHA-256 digest of the label
    private static byte[] digest(String label) throws Exception {
        byte[] full = java.security.MessageDigest.getInstance("SHA-256").digest(label.getBytes("UTF-8"));
        byte[] out = new byte[16];
        System.arraycopy(full, 0, out, 0, out.length);
        return out;
    }
}
