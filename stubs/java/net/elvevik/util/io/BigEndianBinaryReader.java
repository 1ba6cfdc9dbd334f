/*
 * Stand-in for the outside utility runtime, which can't be had here: reads big-endian numbers, and
 * bytes, from a stream. Each expect method throws an IOException when the stream ends first.
 */
package net.elvevik.util.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BigEndianBinaryReader {
    private final DataInputStream mIn;

    public BigEndianBinaryReader(InputStream in) {
        mIn = new DataInputStream(in);
    }

    public byte expectByte() throws IOException {
        return mIn.readByte();
    }

    public short expectShort() throws IOException {
        return mIn.readShort();
    }

    public int expectUInt32() throws IOException {
        return mIn.readInt();
    }

    public long expectLong() throws IOException {
        return mIn.readLong();
    }

    public byte[] expectBytes(int length) throws IOException {
        byte[] bytes = new byte[length];
        mIn.readFully(bytes);
        return bytes;
    }
}
