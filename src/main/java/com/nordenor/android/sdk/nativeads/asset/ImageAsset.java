package com.nordenor.android.sdk.nativeads.asset;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * An image of a native ad, given either by URL or as an already decoded bitmap.
 */
public class ImageAsset {

	private final String url;
	private final Bitmap bitmap;
	private final int width;
	private final int height;
	private Drawable drawable;

	public ImageAsset(String url, int width, int height) {
		this.url = url;
		this.bitmap = null;
		this.width = width;
		this.height = height;
	}

	public ImageAsset(Bitmap bitmap, int width, int height) {
		this.url = null;
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The image as the network already drew it. */
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
}
