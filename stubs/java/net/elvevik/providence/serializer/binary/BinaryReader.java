/*
 * Stand-in for the outside message runtime, which can't be had here: a builder that reads a
 * message in the binary form.
 */
package net.elvevik.providence.serializer.binary;

import java.io.IOException;

import net.elvevik.util.io.BigEndianBinaryReader;

public interface BinaryReader {
    /**
     * @param reader The reader to read from, up to and with the message's stop byte.
     * @param strict Whether to read strictly.
     * @throws IOException If the stream ends early or does not hold the message.
     */
    void readBinary(BigEndianBinaryReader reader, boolean strict) throws IOException;
}
