/*
 * Checks the binary form of IdlRC, Remote and Meta: exact byte counts for round trips, reading
 * past unknown list, struct and map fields, refusing a field of the wrong type with a message
 * naming it, failing on truncated input and counting string lengths in UTF-8 bytes. The write
 * helper checks both the count writeBinary returns and the bytes really written, and the read
 * helper fills the given builder with a strict read.
 */
package net.elvevik.idltool;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import net.elvevik.idltool.config.IdlRC;
import net.elvevik.idltool.meta.Meta;
import net.elvevik.idltool.meta.Remote;
import net.elvevik.providence.serializer.SerializerException;
import net.elvevik.providence.serializer.binary.BinaryReader;
import net.elvevik.providence.serializer.binary.BinaryWriter;
import net.elvevik.util.Binary;
import net.elvevik.util.io.BigEndianBinaryReader;
import net.elvevik.util.io.BigEndianBinaryWriter;

public class BinaryFormTest {
    private static byte[] write(BinaryWriter message, int expectedLength) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(expectedLength, message.writeBinary(new BigEndianBinaryWriter(out)));
        assertEquals(expectedLength, out.size());
        return out.toByteArray();
    }

    private static <B extends BinaryReader> B read(B builder, byte[] bytes) throws IOException {
        builder.readBinary(new BigEndianBinaryReader(new ByteArrayInputStream(bytes)), true);
        return builder;
    }

    @Test
    public void messagesRoundTrip() throws IOException {
        // A field header is a type byte plus a two-byte id, and a string is a four-byte length
        // plus its bytes: 3 + 4 + 3 for "abc", plus one stop byte, gives 11.
        assertEquals(11, write(IdlRC.builder().setRepository("abc").build(), 11).length);

        // idl_location is set to its default value; the count of 53 shows an explicitly set
        // default is still written.
        IdlRC config = IdlRC.builder()
                .setRepository("abc")
                .addToExtraRepositories("d", "ef")
                .setIdlLocation("idl")
                .setRemote("origin")
                .build();
        // repository 10, list header 8 and items 5 + 6, idl_location 10, remote 13, stop 1.
        assertEquals(config, read(IdlRC.builder(), write(config, 53)).build());

        Remote remote = Remote.builder().setTime(5L).setVersion(6L).putInShasums("a", "bc").build();
        // time 11, version 11, map header 9 and entry 5 + 6, stop 1.
        assertEquals(remote, read(Remote.builder(), write(remote, 43)).build());

        // The entries are counted with "mirror" first because the remotes map is sorted by key;
        // the mirror Remote holds only version, 11 bytes plus a stop byte.
        Meta meta = Meta.builder()
                .setTime("ab")
                .setVersion(2L)
                .putInRemotes("origin", remote)
                .putInRemotes("mirror", Remote.builder().setVersion(1L).build())
                .build();
        // time 9, version 11, map header 9, "mirror" 10 + 12, "origin" 10 + 43, stop 1.
        assertEquals(meta, read(Meta.builder(), write(meta, 105)).build());
    }

    @Test
    public void unknownFieldsAreReadPast() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BigEndianBinaryWriter writer = new BigEndianBinaryWriter(out);
        // 20: list<i32> [1, 2]
        writer.writeByte((byte) 15);
        writer.writeShort((short) 20);
        writer.writeByte((byte) 8);
        writer.writeUInt32(2);
        writer.writeUInt32(1);
        writer.writeUInt32(2);
        // 21: struct {1: string "x", 2: bool true}
        writer.writeByte((byte) 12);
        writer.writeShort((short) 21);
        writer.writeByte((byte) 11);
        writer.writeShort((short) 1);
        writer.writeUInt32(1);
        writer.writeBinary(Binary.wrap(new byte[] {'x'}));
        writer.writeByte((byte) 2);
        writer.writeShort((short) 2);
        writer.writeByte((byte) 1);
        // The zero stop byte ends the nested struct; a reader that did not stop there would take
        // the next field as part of it.
        writer.writeByte((byte) 0);
        // 22: map<i16,double> {3: 0.5}
        writer.writeByte((byte) 13);
        writer.writeShort((short) 22);
        writer.writeByte((byte) 6);
        writer.writeByte((byte) 4);
        writer.writeUInt32(1);
        writer.writeShort((short) 3);
        writer.writeLong(Double.doubleToLongBits(0.5));

        // A Remote with only version is 11 + 1 = 12 bytes, appended after the three unknown
        // fields, so equality shows every unknown byte was consumed exactly.
        Remote remote = Remote.builder().setVersion(9L).build();
        out.write(write(remote, 12));
        assertEquals(remote, read(Remote.builder(), out.toByteArray()).build());
    }

    @Test
    public void wrongTypeIsRefused() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BigEndianBinaryWriter writer = new BigEndianBinaryWriter(out);
        // Field 1 is written with the i64 type byte, which neither IdlRC nor Meta accepts for its
        // string field 1.
        writer.writeByte((byte) 10);
        writer.writeShort((short) 1);
        writer.writeLong(5L);
        writer.writeByte((byte) 0);

        SerializerException e = assertThrows(SerializerException.class, () -> read(IdlRC.builder(), out.toByteArray()));
        assertTrue(e.getMessage().contains("idl.IdlRC.repository, should be string(11)"), e.getMessage());
        e = assertThrows(SerializerException.class, () -> read(Meta.builder(), out.toByteArray()));
        assertTrue(e.getMessage().contains("meta.Meta.time, should be string(11)"), e.getMessage());

        // An empty repository gives 3 + 4 + 0 + 1 = 8 bytes: a string-typed field 1, which Remote
        // refuses since its field 1 is i64.
        byte[] bytes = write(IdlRC.builder().setRepository("").build(), 8);
        e = assertThrows(SerializerException.class, () -> read(Remote.builder(), bytes));
        assertTrue(e.getMessage().contains("meta.Remote.time, should be i64(10)"), e.getMessage());
    }

    @Test
    public void truncatedStreamThrows() throws IOException {
        Meta meta = Meta.builder().putInRemotes("origin", Remote.builder().setTime(1L).build()).build();
        // Map header 9, key "origin" 10, a Remote with only time 11 + 1, and the outer stop 1 give
        // 32.
        byte[] bytes = write(meta, 32);
        assertThrows(IOException.class, () -> read(Meta.builder(), Arrays.copyOf(bytes, bytes.length - 1)));
        // Cutting to 20 keeps the map header and key (19 bytes) and one byte of the Remote, so the
        // read fails mid-value rather than at the final stop.
        assertThrows(IOException.class, () -> read(Meta.builder(), Arrays.copyOf(bytes, 20)));
    }

    @Test
    public void stringLengthCountsUtf8Bytes() throws IOException {
        byte[] bytes = write(IdlRC.builder().setRepository("é").build(), 10);
        // Bytes 3 to 6 follow the type byte and field id and hold the length 2, the UTF-8 size of
        // "é", not its single char.
        assertArrayEquals(new byte[] {0, 0, 0, 2}, Arrays.copyOfRange(bytes, 3, 7));
        assertArrayEquals("é".getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(bytes, 7, 9));
        assertEquals("é", read(IdlRC.builder(), bytes).build().getRepository());
    }
}
