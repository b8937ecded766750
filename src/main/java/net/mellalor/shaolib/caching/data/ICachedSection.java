/*
 * Defines the storage contract for a 16 x 16 x 16 section of BlockType values, using one flat
 * block index. set returns the section the caller must use afterwards, because the representation
 * may change. Serialization tags each section with its implementing class name.
 */
package net.mellalor.shaolib.caching.data;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.NotNull;

public interface ICachedSection {

  static final Map<String, Function<CompoundTag, ICachedSection>> deserializers = Map.of(
      CommonSection.class.getName(), CommonSection::deserializeInternal,
      SingleSection.class.getName(), SingleSection::deserializeInternal,
      MutableCachedSection.class.getName(), MutableCachedSection::deserializeInternal
  );

  Class<?> dataType();

  @NotNull
  ICachedSection set(int index, BlockType type);


  BlockType get(int index);

  default int index(int xOffset, int yOffset, int zOffset) {
    // y varies fastest: offsets x 1, y 2, z 3 give 256 + 48 + 2 = 306, and 15, 15, 15 gives 4095.
    return xOffset * 256 + zOffset * 16 + yOffset;
  }

  default BlockType get(int x, int y, int z) {
    return get(index(x, y, z));
  }

  @NotNull
  default ICachedSection set(int x, int y, int z, BlockType type) {
    return set(index(x, y, z), type);
  }

  CompoundTag serializeInternal();

  boolean isContainsOnly(BlockType type);

  boolean isContainsNo(BlockType type);

  default CompoundTag serialize() {
    CompoundTag tag = new CompoundTag();
    tag.m_128359_("type", dataType().getName());
    tag.m_128365_("data", serializeInternal());
    return tag;
  }

  /**
   * A class name missing from the map throws, so renaming or moving an implementing class stops
   * earlier saved tags from loading.
   */
  static ICachedSection deserialize(CompoundTag tag) {
    String type = tag.m_128461_("type");
    Function<CompoundTag, ICachedSection> deserializer = deserializers.get(type);
    if (deserializer == null) {
      throw new RuntimeException("Unknown CachedSection type: " + type);
    }
    return deserializer.apply(tag.m_128469_("data"));
  }


}
