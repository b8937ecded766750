// Stand-in for controlcraft's SerializeUtils: an enum stored by name in a CompoundTag; an empty tag gives the first constant.
package com.brabefen.controlcraft.utils;

import net.minecraft.nbt.CompoundTag;

public final class SerializeUtils {
    private SerializeUtils() {
    }

    public static <E extends Enum<E>> Serializer<E> ofEnum(Class<E> type) {
        return new Serializer<>() {
            @Override
            public CompoundTag serialize(E value) {
                CompoundTag tag = new CompoundTag();
                tag.m_128359_("name", value.name());
                return tag;
            }

            @Override
            public E deserialize(CompoundTag tag) {
                return tag.m_128441_("name") ? Enum.valueOf(type, tag.m_128461_("name")) : type.getEnumConstants()[0];
            }
        };
    }
}
