// Stand-in for Minecraft's PacketBuffer (the host game): a byte buffer with VarInts and
// length-prefixed UTF-8 strings, capped as the game caps them.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class PacketBuffer {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] in;
    private int readIndex;

    /** writeVarInt */
    public PacketBuffer func_150787_b(int value) {
        while ((value & -128) != 0) {
            out.write(value & 127 | 128);
            value >>>= 7;
        }
        out.write(value);
        return this;
    }

    /** readVarInt */
    public int func_150792_a() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) {
                throw new IllegalStateException("VarInt too big");
            }
        } while ((b & 128) != 0);
        return value;
    }

    /** writeString */
    public PacketBuffer func_211400_a(String string, int maxLength) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength) {
            throw new IllegalStateException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength + ")");
        }
        func_150787_b(bytes.length);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    /** readString */
    public String func_150789_c(int maxLength) {
        int length = func_150792_a();
        if (length > maxLength * 4 || length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is not allowed (" + length + ")");
        }
        if (readIndex + length > readable().length) {
            throw new IllegalStateException("Not enough bytes for a string of " + length);
        }
        String string = new String(in, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (string.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + string.length() + " > " + maxLength + ")");
        }
        return string;
    }

    private byte readByte() {
        if (readIndex >= readable().length) {
            throw new IndexOutOfBoundsException("No bytes left to read");
        }
        return in[readIndex++];
    }

    private byte[] readable() {
        // The written bytes are copied at the first read and never again, so later writes cannot
        // be read, unlike the game's buffer, whose reads follow its writes.
        if (in == null) {
            in = out.toByteArray();
        }
        return in;
    }
}
