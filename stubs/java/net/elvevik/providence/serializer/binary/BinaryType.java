/*
 * Stand-in for the outside message runtime, which can't be had here: the type ids of the binary
 * form (the Thrift binary protocol).
 */
package net.elvevik.providence.serializer.binary;

public final class BinaryType {
    public static final byte STOP = 0;
    public static final byte BOOL = 2;
    public static final byte BYTE = 3;
    public static final byte DOUBLE = 4;
    public static final byte I16 = 6;
    public static final byte I32 = 8;
    public static final byte I64 = 10;
    public static final byte STRING = 11;
    public static final byte STRUCT = 12;
    public static final byte MAP = 13;
    public static final byte SET = 14;
    public static final byte LIST = 15;

    private BinaryType() {}

    /**
     * @param id The type id.
     * @return The type as name(id), e.g. "i64(10)".
     */
    public static String asString(byte id) {
        switch (id) {
            case STOP: return "stop(0)";
            case BOOL: return "bool(2)";
            case BYTE: return "byte(3)";
            case DOUBLE: return "double(4)";
            case I16: return "i16(6)";
            case I32: return "i32(8)";
            case I64: return "i64(10)";
            case STRING: return "string(11)";
            case STRUCT: return "struct(12)";
            case MAP: return "map(13)";
            case SET: return "set(14)";
            case LIST: return "list(15)";
            default: return "unknown(" + id + ")";
        }
    }
}
