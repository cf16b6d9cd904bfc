/*
 * Counts the bytes written to it and keeps none of them; SizedLruCache.sizeOf serializes a value
 * into it to measure that value's size.
 */
package unnamed;

import java.io.OutputStream;

class ByteCounterStream extends OutputStream {
    int byteCount = 0;

    @Override
    public void write(int oneByte) {
        byteCount++;
    }

    @Override
    public void write(byte[] buffer) {
        byteCount = byteCount + buffer.length;
    }

    @Override
    public void write(byte[] buffer, int offset, int len) {
        byteCount = byteCount + len;
    }

    public int getByteCount() {
        return byteCount;
    }
}
