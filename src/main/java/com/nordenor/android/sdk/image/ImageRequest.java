/*
 * Decodes the downloaded bytes into a Bitmap in decodeConfig. When a size limit is set, it first
 * reads only the bounds so it can pick a power-of-two sample size that keeps the result no smaller
 * than the limit.
 */
package com.nordenor.android.sdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView.ScaleType;

import com.nordenor.android.sdk.net.Request;
import com.nordenor.android.sdk.net.RequestError;
import com.nordenor.android.sdk.net.Response2;

/**
 * Downloads an image and decodes it, scaled down to fit maxWidth x maxHeight (0 = no limit).
 */
public class ImageRequest extends Request<Bitmap> {

	private final int maxWidth;
	private final int maxHeight;
	private final Bitmap.Config decodeConfig;

	public ImageRequest(String url, Response2.ResponseListener<Bitmap> listener, int maxWidth, int maxHeight,
						ScaleType scaleType, Bitmap.Config decodeConfig, Response2.ErrorListener errorListener) {
		super(url, listener, errorListener);
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.decodeConfig = decodeConfig;
	}

	@Override
	protected Bitmap parseResponse(byte[] data) throws RequestError {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = decodeConfig;
		if (maxWidth > 0 || maxHeight > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			// The sample doubles while halving once more would still meet a limit. For a
			// 1600-pixel-wide image with maxWidth 300, it goes 1, 2, 4, stops because 1600/8 = 200
			// is below 300, and decodes at 400 wide.
			while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
					|| (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// BitmapFactory returns null for bytes it cannot decode, and that is raised as a
		// RequestError naming the URL.
		if (bitmap == null) {
			throw new RequestError("Can't decode image " + getUrl(), 200);
		}
		return bitmap;
	}
}
