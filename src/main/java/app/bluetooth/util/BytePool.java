package app.bluetooth.util;

import app.pool.SynchronizedPool;

/**
 * Reuses byte buffers; the free ones are kept in a SynchronizedPool.
 */
public class BytePool {
    private static final BytePool INSTANCE = new BytePool();

    private final SynchronizedPool<byte[]> pool = new SynchronizedPool<>(8);

    public static BytePool getInstance() {
        return INSTANCE;
    }

    /**
     * A free buffer of at least size bytes, or a new one when the pooled buffer is smaller.
     */
    public byte[] acquire(int size) {
        byte[] buffer = pool.acquire();
        // A pooled buffer that is too small is dropped, not released. The buffer may be longer
        // than size, so callers go by size.
        return buffer != null && buffer.length >= size ? buffer : new byte[size];
    }

    public void release(byte[] buffer) {
        pool.release(buffer);
    }
}
