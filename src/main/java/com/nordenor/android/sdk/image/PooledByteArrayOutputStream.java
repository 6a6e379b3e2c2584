package com.nordenor.android.sdk.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

	private final ByteArrayPool pool;
	
	public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
		this.pool =  pool;
		// The buffer is never smaller than 256 bytes, so a size of 0 still gets 256 bytes from the
		// pool.
		this.buf = pool.getBuf(Math.max(size, 256));
	}
    
    /**
     * Returns the buffer to the pool and closes the stream.
     *
     * @exception  IOException  if an I/O error occurs.
     */
    @Override
	public void close() throws IOException {
    	// The buffer goes back to the pool and the field is nulled, so the stream is not written
    	// to after close().
    	pool.returnBuf(buf);
    	buf = null;
        super.close();
    }
    
    /**
     * Returns the buffer to the pool.
     */
    @Override
    public void finalize() {
    	pool.returnBuf(buf);
    }
    
    /**
     * Growth is done here so every new buffer comes from the pool instead of a plain array.
     */
    private void ensureCapacity(int additionalBytes) {
        // Note: This overflows when count + additionalBytes > Integer.MAX_VALUE.
    	// resize the buffer
        if (count + additionalBytes > buf.length) {
            // For example, with count 300, len 100 and a 256-byte buffer, this asks the pool for
            // 800 bytes.
            byte[] newbuf = pool.getBuf((count + additionalBytes) * 2);
            System.arraycopy(buf, 0, newbuf, 0, count);
            // The old buffer is returned only after its bytes have been copied.
            this.pool.returnBuf(buf);
            buf = newbuf;
        }
    }
    
    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
