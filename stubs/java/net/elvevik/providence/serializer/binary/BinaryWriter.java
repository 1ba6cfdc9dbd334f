/*
 * Stand-in for the outside message runtime, which can't be had here: a message that writes itself
 * in the binary form.
 */
package net.elvevik.providence.serializer.binary;

import java.io.IOException;

import net.elvevik.util.io.BigEndianBinaryWriter;

public interface BinaryWriter {
    /**
     * @param writer The writer to write to.
     * @return The number of bytes written.
     * @throws IOException If the writer fails.
     */
    int writeBinary(BigEndianBinaryWriter writer) throws IOException;
}
