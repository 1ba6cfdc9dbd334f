/*
 * Stand-in for the outside message runtime, which can't be had here: a stream that does not hold
 * the message it should.
 */
package net.elvevik.providence.serializer;

import java.io.IOException;

public class SerializerException extends IOException {
    public SerializerException(String message) {
        super(message);
    }
}
