/*
 * Encrypts a string and returns Base64 of a 16-byte random IV followed by the cipher text. The key
 * comes from the hex string in R.string.aes_key, read through API.context. Any failure is logged
 * through the non-pro log file and returns null, so callers must handle null.
 */
package com.sollelin.android.security;

import android.util.Base64;

import com.sollelin.android.R;
import com.sollelin.android.utils.API;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request bodies for the server: AES/CBC/PKCS5Padding under the key of the setting R.string.aes_key
 * (hex), with a random IV; the result is Base64 of the IV followed by the cipher text.
 */
public class AesEncription {

    public static String encodeData(String plainText) {
        try {
            // 16 bytes is the AES block size. The IV is prefixed to the output so the receiver can
            // split it off the first 16 bytes.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            // NO_WRAP keeps the output on a single line with no line breaks.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            crateLogFileCustom("encryption failed: " + e);
            return null;
        }
    }

    private static byte[] key() {
        String hex = API.context.getString(R.string.aes_key);
        // Each pair of hex characters gives one byte, so 32 characters give a 16-byte key; with an
        // odd length the last character is dropped. A length AES does not accept, or a character
        // that is not hex, throws inside encodeData and ends in null.
        byte[] key = new byte[hex.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return key;
    }

    /*
     * custom event tracking for log file.
     */
    public static void crateLogFileCustom(String event) {
        // Writes nothing in pro builds. The three ad fields are filled with the logger's default,
        // and only the event carries the message.
        if (!Logger.isProBuild) {
            Logger objLog = new Logger();
            objLog.setAdType(objLog.mDefault);
            objLog.setAdNetwork(objLog.mDefault);
            objLog.setAdNetworkMediator(objLog.mDefault);
            objLog.setAdEvent(event);
            LogFile.createLogFile(objLog);
        }
    }
}
