// Stand-in for Minecraft's NbtIo: gzip-compressed CompoundTag read/write in this stand-in's own tag format.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private static final int INT = 3, LONG = 4, BYTES = 7, STRING = 8, COMPOUND = 10;

    public static CompoundTag m_128939_(InputStream in) throws IOException {
        return read(new DataInputStream(new GZIPInputStream(in)));
    }

    /** Writes the whole gzip stream and closes out. */
    public static void m_128947_(CompoundTag tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out))) {
            write(tag, data);
        }
    }

    /**
     * Writes an entry count ahead of the entries, where Minecraft's NBT ends each compound with an
     * end tag and gives the root a type and name, so data written here cannot be read by
     * Minecraft's NbtIo, nor the reverse.
     */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeInt(tag.tags.size());
        for (Map.Entry<String, Object> e : tag.tags.entrySet()) {
            Object v = e.getValue();
            out.writeByte(v instanceof Integer ? INT : v instanceof Long ? LONG : v instanceof byte[] ? BYTES
                    : v instanceof String ? STRING : COMPOUND);
            out.writeUTF(e.getKey());
            if (v instanceof Integer i) out.writeInt(i);
            else if (v instanceof Long l) out.writeLong(l);
            else if (v instanceof String s) out.writeUTF(s);
            else if (v instanceof byte[] b) {
                out.writeInt(b.length);
                out.write(b);
            } else write((CompoundTag) v, out);
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int n = in.readInt(); n > 0; n--) {
            int type = in.readByte();
            String key = in.readUTF();
            tag.tags.put(key, switch (type) {
                case INT -> in.readInt();
                case LONG -> in.readLong();
                case STRING -> in.readUTF();
                case BYTES -> {
                    byte[] b = new byte[in.readInt()];
                    in.readFully(b);
                    yield b;
                }
                case COMPOUND -> read(in);
                default -> throw new IOException("Unknown tag type " + type);
            });
        }
        return tag;
    }
}
