/*
 * Stand-in for the host app's NativeByteBuffer: a byte buffer with a read/write position that is
 * handed back for reuse when the caller is done with it.
 */
package org.telegram.tgnet;

import java.nio.ByteBuffer;

public class NativeByteBuffer {
    public final ByteBuffer buffer;

    public NativeByteBuffer(int size) {
        this.buffer = ByteBuffer.allocate(size);
    }

    public void position(int position) {
        buffer.position(position);
    }

    public void reuse() {
        buffer.clear();
    }
}
