package com.elmelia.ads.mediation;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The shared image loader for native ad images, set up with the default configuration on first
 * use (unless the app set it up already).
 */
class ImageLoaderHelper {

	static synchronized ImageLoader getInstance(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return imageLoader;
	}
}
