// Stand-in for Minecraft's CompoundNBT (the host game): a tag compound whose values are numbers,
// strings, lists and compounds; toString writes SNBT, as JsonToNBT reads it.
package net.minecraft.nbt;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CompoundNBT {
    /**
     * Values are plain Java objects rather than tag objects, so typing rests only on the
     * instanceof checks in the getters and in write.
     */
    final Map<String, Object> values = new TreeMap<>();

    /** getCompound: the compound under the key, or an empty one */
    public CompoundNBT func_74775_l(String key) {
        Object value = values.get(key);
        return value instanceof CompoundNBT ? (CompoundNBT) value : new CompoundNBT();
    }

    /** getString: the string under the key, or "" */
    public String func_74779_i(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : "";
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundNBT && values.equals(((CompoundNBT) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            String key = entry.getKey();
            sb.append(key.matches("[A-Za-z0-9._+-]+") ? key : quote(key)).append(':');
            write(sb, entry.getValue());
        }
        return sb.append('}').toString();
    }

    private static void write(StringBuilder sb, Object value) {
        if (value instanceof String) {
            sb.append(quote((String) value));
        } else if (value instanceof List) {
            sb.append('[');
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                write(sb, list.get(i));
            }
            sb.append(']');
        } else if (value instanceof Byte) {
            sb.append(value).append('b');
        } else if (value instanceof Short) {
            sb.append(value).append('s');
        } else if (value instanceof Long) {
            sb.append(value).append('L');
        } else if (value instanceof Float) {
            sb.append(value).append('f');
        } else if (value instanceof Double) {
            sb.append(value).append('d');
        } else {
            sb.append(value);
        }
    }

    private static String quote(String text) {
        // Always uses double quotes with escapes; Minecraft switches to single quotes for a string
        // that holds a double quote.
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
