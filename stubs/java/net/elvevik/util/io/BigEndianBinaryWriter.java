/*
 * Stand-in for the outside utility runtime, which can't be had here: writes numbers big-endian,
 * and bytes, to a stream. Each write returns the number of bytes it wrote.
 */
package net.elvevik.util.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.elvevik.util.Binary;

public class BigEndianBinaryWriter {
    private final DataOutputStream mOut;

    public BigEndianBinaryWriter(OutputStream out) {
        mOut = new DataOutputStream(out);
    }

    public int writeByte(byte value) throws IOException {
        mOut.writeByte(value);
        return 1;
    }

    public int writeShort(short value) throws IOException {
        mOut.writeShort(value);
        return 2;
    }

    public int writeUInt32(int value) throws IOException {
        mOut.writeInt(value);
        return 4;
    }

    public int writeLong(long value) throws IOException {
        mOut.writeLong(value);
        return 8;
    }

    public int writeBinary(Binary value) throws IOException {
        return value.write(mOut);
    }
}
