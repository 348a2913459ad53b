// Stand-in for Minecraft's JsonToNBT (the host game): parses SNBT into a CompoundNBT.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public final class JsonToNBT {
    private final String text;
    private int pos;

    private JsonToNBT(String text) {
        this.text = text;
    }

    /** getTagFromJson */
    public static CompoundNBT func_180713_a(String snbt) throws CommandSyntaxException {
        JsonToNBT parser = new JsonToNBT(snbt);
        CompoundNBT compound = parser.compound();
        parser.skipSpace();
        if (parser.pos < snbt.length()) {
            throw parser.error("Unexpected trailing data");
        }
        return compound;
    }

    private CompoundNBT compound() throws CommandSyntaxException {
        expect('{');
        CompoundNBT compound = new CompoundNBT();
        skipSpace();
        while (peek() != '}') {
            String key = peek() == '"' || peek() == '\'' ? quoted() : unquoted();
            if (key.isEmpty()) {
                throw error("Expected key");
            }
            expect(':');
            // Values are stored as plain Java objects (Byte, Short, Integer, Long, Float, Double,
            // String, List, CompoundNBT), not as the game's tag types.
            compound.values.put(key, value());
            if (!comma('}')) {
                break;
            }
        }
        expect('}');
        return compound;
    }

    private Object value() throws CommandSyntaxException {
        skipSpace();
        char c = peek();
        if (c == '{') {
            return compound();
        }
        // Typed arrays such as [I;1,2] fail here with "Expected ',' or ']'", while the game reads
        // them. Lists of mixed element types are accepted here, while the game rejects them.
        if (c == '[') {
            pos++;
            List<Object> list = new ArrayList<>();
            skipSpace();
            while (peek() != ']') {
                list.add(value());
                if (!comma(']')) {
                    break;
                }
            }
            expect(']');
            return list;
        }
        if (c == '"' || c == '\'') {
            return quoted();
        }
        String word = unquoted();
        if (word.isEmpty()) {
            throw error("Expected value");
        }
        return literal(word);
    }

    private static Object literal(String word) {
        try {
            if (word.matches("[-+]?\\d+[bB]")) return Byte.parseByte(word.substring(0, word.length() - 1));
            if (word.matches("[-+]?\\d+[sS]")) return Short.parseShort(word.substring(0, word.length() - 1));
            if (word.matches("[-+]?\\d+[lL]")) return Long.parseLong(word.substring(0, word.length() - 1));
            if (word.matches("[-+]?\\d+")) return Integer.parseInt(word);
            if (word.matches("[-+]?(\\d+\\.?|\\d*\\.\\d+)([eE][-+]?\\d+)?[fF]")) return Float.parseFloat(word);
            if (word.matches("[-+]?(\\d+\\.?|\\d*\\.\\d+)([eE][-+]?\\d+)?[dD]?")) return Double.parseDouble(word);
        } catch (NumberFormatException ignored) {
            // out of range: kept as a string, as the game does
        }
        if (word.equalsIgnoreCase("true")) return (byte) 1;
        if (word.equalsIgnoreCase("false")) return (byte) 0;
        return word;
    }

    private String quoted() throws CommandSyntaxException {
        char quote = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            // Any character after a backslash is kept literally here; the game's reader accepts
            // only an escaped backslash or the closing quote and throws on any other.
            if (c == '\\' && pos < text.length()) {
                sb.append(text.charAt(pos++));
            } else if (c == quote) {
                return sb.toString();
            } else {
                sb.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String unquoted() {
        skipSpace();
        int start = pos;
        while (pos < text.length() && String.valueOf(text.charAt(pos)).matches("[A-Za-z0-9._+-]")) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private boolean comma(char end) throws CommandSyntaxException {
        skipSpace();
        if (peek() == ',') {
            pos++;
            skipSpace();
            return true;
        }
        if (peek() != end) {
            throw error("Expected ',' or '" + end + "'");
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        skipSpace();
        if (peek() != c) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    private char peek() {
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + pos + ": " + text);
    }
}
