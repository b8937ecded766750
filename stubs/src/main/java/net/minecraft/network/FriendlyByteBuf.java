// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf view over a real buffer, plus typed read/write helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.DuplicatedByteBuf;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Shares the wrapped buffer's bytes (and grows it) but keeps its own reader and writer indices. */
public class FriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * Item ids of this JVM, given out on first write: the stand-ins have no item registry to name items by, and
     * both ends of the loopback share the JVM.
     */
    private static final CopyOnWriteArrayList<Item> ITEM_IDS = new CopyOnWriteArrayList<>();

    public FriendlyByteBuf(ByteBuf buffer) {
        super(buffer);
    }

    private FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if (b >= 0) return value;
        }
    }

    /** UTF-8 bytes behind a varint length. */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[readVarInt()];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    /**
     * Writes three ints (12 bytes), where Minecraft packs the position into one long, so both ends
     * must use this stub.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        writeInt(pos.m_123341_());
        writeInt(pos.m_123342_());
        writeInt(pos.m_123343_());
        return this;
    }

    public BlockPos m_130135_() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    /** Present flag, then item id, count and the optional tag. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        if (stack.m_41619_()) return this;
        ITEM_IDS.addIfAbsent(stack.m_41720_());
        writeVarInt(ITEM_IDS.indexOf(stack.m_41720_()));
        // The count goes out as a varint here, where Minecraft writes it as a single byte.
        writeVarInt(stack.m_41613_());
        return writeTag(stack.m_41783_());
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(ITEM_IDS.get(readVarInt()), readVarInt());
        stack.m_41751_(readTag());
        return stack;
    }

    /** A present flag, then the tag. */
    private FriendlyByteBuf writeTag(CompoundTag tag) {
        // A boolean marks a missing tag here, where Minecraft writes a lone end-tag byte instead.
        writeBoolean(tag != null);
        try {
            if (tag != null) NbtIo.write(tag, new ByteBufOutputStream(this));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    private CompoundTag readTag() {
        try {
            return readBoolean() ? NbtIo.read(new ByteBufInputStream(this)) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
