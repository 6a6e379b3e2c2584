/*
 * Limits cipher creation to subclasses that are also a BaseCollector, ConfigFetcher,
 * PayloadUploader or StringCipher; any other subclass gets null from buildCipher.
 */
package com.garrotor.advert.collectors;

import android.content.Context;
import android.support.annotation.IntRange;

import com.garrotor.advert.config.ConfigFetcher;
import com.garrotor.advert.data.StringCipher;
import com.garrotor.advert.internal.AdUtils;

import javax.crypto.Cipher;

public abstract class CipherCollectorBase extends AbstractCipherProvider {

	/**
	 * Makes the application context known before the stores build their ciphers and settings.
	 */
	public static void init(Context context) {
		AdUtils.setAppContext(context);
	}

	@Override
	protected final synchronized Cipher buildCipher(@IntRange(from = Cipher.ENCRYPT_MODE, to = Cipher.DECRYPT_MODE) int opmode) {
		// Because the method is final, subclasses cannot bypass this type check. Because it is
		// synchronized, concurrent calls on one instance run one at a time.
		if (this instanceof BaseCollector
				|| this instanceof ConfigFetcher
				|| this instanceof PayloadUploader
				|| this instanceof StringCipher) {
			return createCipher(opmode);
		}
		return null;
	}
}
