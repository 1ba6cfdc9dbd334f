/*
 * Stand-in for the outside utility runtime, which can't be had here: the bytes of a string or
 * binary value in the binary form.
 */
package net.elvevik.util;

import java.io.IOException;
import java.io.OutputStream;

public final class Binary {
    private final byte[] mBytes;

    private Binary(byte[] bytes) {
        mBytes = bytes;
    }

    /**
     * @param bytes The bytes, not copied.
     * @return The bytes as a Binary.
     */
    public static Binary wrap(byte[] bytes) {
        return new Binary(bytes);
    }

    public int length() {
        return mBytes.length;
    }

    /**
     * @return The number of bytes written.
     */
    public int write(OutputStream out) throws IOException {
        out.write(mBytes);
        return mBytes.length;
    }
}
