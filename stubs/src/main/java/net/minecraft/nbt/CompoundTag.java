// Stand-in for Minecraft's CompoundTag: named values (ints, longs, strings, byte arrays, nested compounds).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    /** Values are Integer, Long, String, byte[] or CompoundTag; NbtIo writes them. */
    final Map<String, Object> tags = new HashMap<>();

    private <T> T get(String key, Class<T> type, T fallback) {
        Object v = tags.get(key);
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    public void m_128405_(String key, int value) {
        tags.put(key, value);
    }

    public void m_128356_(String key, long value) {
        tags.put(key, value);
    }

    public void m_128359_(String key, String value) {
        tags.put(key, value);
    }

    public void m_128382_(String key, byte[] value) {
        tags.put(key, value);
    }

    /**
     * Returns the tag just stored, unlike Minecraft's CompoundTag put, which returns the value it
     * replaced (null when there was none).
     */
    public CompoundTag m_128365_(String key, CompoundTag value) {
        tags.put(key, value);
        return value;
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** 0 when absent or not a number. */
    public int m_128451_(String key) {
        return get(key, Number.class, 0).intValue();
    }

    public long m_128454_(String key) {
        return get(key, Number.class, 0).longValue();
    }

    /** "" when absent. */
    public String m_128461_(String key) {
        return get(key, String.class, "");
    }

    /** An empty array when absent. */
    public byte[] m_128463_(String key) {
        return get(key, byte[].class, new byte[0]);
    }

    /** A new empty compound (not stored) when absent. */
    public CompoundTag m_128469_(String key) {
        return get(key, CompoundTag.class, new CompoundTag());
    }

    /** Deep copy. */
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof CompoundTag c ? c.m_6426_() : v instanceof byte[] b ? b.clone() : v));
        return copy;
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
