// Stand-in for Minecraft's Registry: values by key, handed out as holders.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, T> values = new ConcurrentHashMap<>();

    public void register(ResourceKey<T> key, T value) {
        values.put(key, value);
    }

    /** A holder that reads the value bound to key when asked (null while none is). */
    public Holder<T> m_246971_(ResourceKey<T> key) {
        return () -> values.get(key);
    }
}
