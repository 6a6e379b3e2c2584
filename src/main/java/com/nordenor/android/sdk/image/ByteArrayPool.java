package com.nordenor.android.sdk.image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Recycles byte buffers so reading many bodies does not churn the heap. Buffers are kept, up to
 * sizeLimit bytes in all, and the oldest are dropped first.
 */
public class ByteArrayPool {

	private static final Comparator<byte[]> BUF_COMPARATOR = new Comparator<byte[]>() {
		@Override
		public int compare(byte[] lhs, byte[] rhs) {
			return lhs.length - rhs.length;
		}
	};

	private final List<byte[]> buffersByLastUse = new LinkedList<>();
	private final List<byte[]> buffersBySize = new ArrayList<>(64);
	private final int sizeLimit;
	private int currentSize = 0;

	public ByteArrayPool(int sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	/**
	 * @return a pooled buffer of at least len bytes, or a new one when none fits.
	 */
	public synchronized byte[] getBuf(int len) {
		for (int i = 0; i < buffersBySize.size(); i++) {
			byte[] buf = buffersBySize.get(i);
			if (buf.length >= len) {
				currentSize -= buf.length;
				buffersBySize.remove(i);
				buffersByLastUse.remove(buf);
				return buf;
			}
		}
		return new byte[len];
	}

	public synchronized void returnBuf(byte[] buf) {
		if (buf == null || buf.length > sizeLimit) {
			return;
		}
		buffersByLastUse.add(buf);
		int pos = Collections.binarySearch(buffersBySize, buf, BUF_COMPARATOR);
		if (pos < 0) {
			pos = -pos - 1;
		}
		buffersBySize.add(pos, buf);
		currentSize += buf.length;
		while (currentSize > sizeLimit) {
			byte[] oldest = buffersByLastUse.remove(0);
			buffersBySize.remove(oldest);
			currentSize -= oldest.length;
		}
	}
}
