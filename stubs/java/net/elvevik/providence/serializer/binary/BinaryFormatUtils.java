/*
 * Stand-in for the outside message runtime, which can't be had here: writes and reads nested
 * messages, and reads any one value of the binary form, so readers can pass over unknown fields.
 */
package net.elvevik.providence.serializer.binary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.elvevik.providence.PMessageBuilder;
import net.elvevik.providence.descriptor.PDescriptor;
import net.elvevik.providence.descriptor.PMessageDescriptor;
import net.elvevik.providence.serializer.SerializerException;
import net.elvevik.util.Binary;
import net.elvevik.util.io.BigEndianBinaryReader;
import net.elvevik.util.io.BigEndianBinaryWriter;

public final class BinaryFormatUtils {
    /**
     * The id and type byte of a field read from the stream.
     */
    public static class FieldInfo {
        private final int mId;
        private final byte mType;

        public FieldInfo(int id, byte type) {
            mId = id;
            mType = type;
        }
    }

    private BinaryFormatUtils() {}

    /**
     * @return The number of bytes written.
     */
    public static int writeMessage(BigEndianBinaryWriter writer, BinaryWriter message) throws IOException {
        return message.writeBinary(writer);
    }

    /**
     * Reads one message with a new builder from the descriptor, and builds it.
     */
    public static <M> M readMessage(BigEndianBinaryReader reader, PMessageDescriptor<M> descriptor, boolean strict)
            throws IOException {
        PMessageBuilder<M> builder = descriptor.builder();
        ((BinaryReader) builder).readBinary(reader, strict);
        return builder.build();
    }

    /**
     * Reads one value of the field's type. A string gives a Binary, a list or set a List, a map a
     * Map and a struct the map of field id to value. The descriptor is not used here.
     *
     * @throws SerializerException For a type id the format does not have.
     */
    public static Object readFieldValue(BigEndianBinaryReader reader, FieldInfo info, PDescriptor descriptor, boolean strict)
            throws IOException {
        switch (info.mType) {
            case BinaryType.BOOL: return reader.expectByte() != 0;
            case BinaryType.BYTE: return reader.expectByte();
            case BinaryType.DOUBLE: return Double.longBitsToDouble(reader.expectLong());
            case BinaryType.I16: return reader.expectShort();
            case BinaryType.I32: return reader.expectUInt32();
            case BinaryType.I64: return reader.expectLong();
            case BinaryType.STRING: return Binary.wrap(reader.expectBytes(reader.expectUInt32()));
            case BinaryType.STRUCT: {
                Map<Integer, Object> fields = new LinkedHashMap<>();
                byte type = reader.expectByte();
                while (type != BinaryType.STOP) {
                    int id = reader.expectShort();
                    fields.put(id, readFieldValue(reader, new FieldInfo(id, type), null, strict));
                    type = reader.expectByte();
                }
                return fields;
            }
            case BinaryType.MAP: {
                FieldInfo keyInfo = new FieldInfo(info.mId, reader.expectByte());
                FieldInfo valueInfo = new FieldInfo(info.mId, reader.expectByte());
                int size = reader.expectUInt32();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; ++i) {
                    Object key = readFieldValue(reader, keyInfo, null, strict);
                    map.put(key, readFieldValue(reader, valueInfo, null, strict));
                }
                return map;
            }
            case BinaryType.SET:
            case BinaryType.LIST: {
                FieldInfo itemInfo = new FieldInfo(info.mId, reader.expectByte());
                int size = reader.expectUInt32();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < size; ++i) {
                    list.add(readFieldValue(reader, itemInfo, null, strict));
                }
                return list;
            }
            default:
                throw new SerializerException("Unknown type " + BinaryType.asString(info.mType) + " for field id " + info.mId);
        }
    }
}
