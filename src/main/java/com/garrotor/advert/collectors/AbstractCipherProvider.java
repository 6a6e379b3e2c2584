package com.garrotor.advert.collectors;

import android.content.Context;

import com.garrotor.advert.R;
import com.garrotor.advert.internal.AdUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers for the data the SDK keeps on the device (preferences, collected payloads), under the key
 * of the setting R.string.verve_store_key (hex). Key and IV are fixed, so a text encrypts to the
 * same result in every process: stored keys are looked up by their encrypted form.
 */
public abstract class AbstractCipherProvider {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    protected abstract Cipher buildCipher(int opmode);

    /**
     * @return the cipher, or null before the SDK knows the app or when the platform cannot make one
     */
    protected Cipher createCipher(int opmode) {
        try {
            Context context = AdUtils.getAppContext();
            if (context == null) {
                return null;
            }
            byte[] key = fromHex(context.getString(R.string.verve_store_key));
            // the IV: first 16 bytes of the key's SHA-256 digest
            byte[] iv = new byte[16];
            System.arraycopy(java.security.MessageDigest.getInstance("SHA-256").digest(key), 0, iv, 0, iv.length);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(opmode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
