package com.garrotor.advert.collectors;

import android.support.annotation.IntRange;

import com.garrotor.advert.config.ConfigFetcher;
import com.garrotor.advert.data.StringCipher;

import javax.crypto.Cipher;

public abstract class CipherCollectorBase extends AbstractCipherProvider {

	@Override
	protected final synchronized Cipher buildCipher(@IntRange(from = Cipher.ENCRYPT_MODE, to = Cipher.DECRYPT_MODE) int opmode) {
		// Only collectors, config fetchers, payload uploaders and string ciphers get a cipher, and
		// any other subclass receives null. The method is synchronized, so cipher creation is
		// serialized per instance.
		if (this instanceof BaseCollector
				|| this instanceof ConfigFetcher
				|| this instanceof PayloadUploader
				|| this instanceof StringCipher) {
			return createCipher(opmode);
		}
		return null;
	}
}
