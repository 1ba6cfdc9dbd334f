/*
 * Stand-in for the outside utility runtime, which can't be had here: escapes strings and writes
 * collections and maps in the messages' text form.
 */
package net.elvevik.util;

import java.util.Collection;
import java.util.Map;

public final class Strings {
    private Strings() {}

    /**
     * @param string The string to escape.
     * @return The string with quotes, backslashes and control characters escaped.
     */
    public static String escape(String string) {
        StringBuilder out = new StringBuilder(string.length());
        for (char c : string.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\b': out.append("\\b"); break;
                case '\t': out.append("\\t"); break;
                case '\n': out.append("\\n"); break;
                case '\f': out.append("\\f"); break;
                case '\r': out.append("\\r"); break;
                default:
                    if (Character.isISOControl(c)) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                    break;
            }
        }
        return out.toString();
    }

    /**
     * @return The items as ["a","b"].
     */
    public static String asString(Collection<?> collection) {
        StringBuilder out = new StringBuilder("[");
        for (Object item : collection) {
            if (out.length() > 1) {
                out.append(',');
            }
            appendValue(out, item);
        }
        return out.append(']').toString();
    }

    /**
     * @return The entries as {"k":v}.
     */
    public static String asString(Map<?, ?> map) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            appendValue(out, entry.getKey());
            out.append(':');
            appendValue(out, entry.getValue());
        }
        return out.append('}').toString();
    }

    private static void appendValue(StringBuilder out, Object value) {
        if (value instanceof String) {
            out.append('"').append(escape((String) value)).append('"');
        } else {
            out.append(value);
        }
    }
}
