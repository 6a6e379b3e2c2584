/*
 * Encrypts and decrypts strings with ciphers built by the base class's buildCipher, one per mode,
 * each created on first use and reused afterwards. encrypt turns the UTF-8 bytes into NO_WRAP
 * Base64 text, and decrypt reverses those steps. The methods are synchronized because the shared
 * Cipher objects hold state during doFinal.
 */
package com.garrotor.advert.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.garrotor.advert.collectors.CipherCollectorBase;

import javax.crypto.Cipher;

/**
 * Encrypts strings to Base64 text and decrypts them back; failures yield null.
 */
public final class StringCipher extends CipherCollectorBase {
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    @Nullable
    synchronized String encrypt(@NonNull String plain) {
        String result = null;
        try {
            // Any failure, from building the cipher to encoding, is swallowed and leaves result
            // null.
            final byte[] encrypted = getEncryptCipher().doFinal(plain.getBytes("UTF-8"));
            result = new String(Base64.encode(encrypted, Base64.NO_WRAP), "UTF-8");
        } catch (Throwable ignored) {
        }
        return result;
    }

    @Nullable
    synchronized String decrypt(@Nullable String encrypted) {
        if (encrypted != null) {
            try {
                final Cipher seed = ensureSeed();
                // NO_WRAP matches the encoding used by encrypt, so text without line breaks
                // decodes as produced.
                final byte[] bytes_str = android.util.Base64.decode(encrypted, Base64.NO_WRAP);
                return new String(seed.doFinal(bytes_str), "UTF-8");
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    private synchronized Cipher getEncryptCipher() {
        if (encryptCipher == null) {
            encryptCipher = buildCipher(Cipher.ENCRYPT_MODE);
        }
        return encryptCipher;
    }

    /**
     * Lazily builds the decryption cipher.
     *
     * @return the decryption cipher
     */
    private synchronized Cipher ensureSeed() {
        if (decryptCipher == null) {
            decryptCipher = buildCipher(Cipher.DECRYPT_MODE);
        }
        return decryptCipher;
    }
}
