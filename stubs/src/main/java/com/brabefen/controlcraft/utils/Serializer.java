// Stand-in for controlcraft's Serializer: a value to and from a CompoundTag.
package com.brabefen.controlcraft.utils;

import net.minecraft.nbt.CompoundTag;

public interface Serializer<T> {
    CompoundTag serialize(T value);

    T deserialize(CompoundTag tag);
}
