package com.evdavio.streaming.hls;

import java.io.InputStream;
import java.util.Arrays;

/**
 * A growable in-memory buffer that HLSManager writes a segment or a playlist into and then hands
 * to the uploader as the InputStream of its contents. clear() empties it so that it can be pooled.
 */
public class TSStream extends InputStream {

    private byte[] buf;
    private int count;
    private int pos;
    private int mark;

    public TSStream(int initialCapacity) {
        buf = new byte[Math.max(initialCapacity, 16)];
    }

    public synchronized void write(byte[] b) {
        write(b, 0, b.length);
    }

    public synchronized void write(byte[] b, int off, int len) {
        if (count + len > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, count + len));
        }
        System.arraycopy(b, off, buf, count, len);
        count += len;
    }

    /** Empties the buffer, keeping its capacity. */
    public synchronized void clear() {
        count = 0;
        pos = 0;
        mark = 0;
    }

    @Override
    public synchronized int read() {
        return pos < count ? buf[pos++] & 0xff : -1;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) {
        if (len == 0) {
            return 0;
        }
        if (pos >= count) {
            return -1;
        }
        int n = Math.min(len, count - pos);
        System.arraycopy(buf, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public synchronized int available() {
        return count - pos;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readlimit) {
        mark = pos;
    }

    @Override
    public synchronized void reset() {
        pos = mark;
    }
}
