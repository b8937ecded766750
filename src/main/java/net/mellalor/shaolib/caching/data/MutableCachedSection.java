/*
 * Gives a section a stable identity by keeping whatever representation the last set returned and
 * handing back itself. This lets CachedChunk call set and ignore the result. It starts as an
 * all-AIR SingleSection.
 */
package net.mellalor.shaolib.caching.data;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.NotNull;

public class MutableCachedSection implements ICachedSection {
  private ICachedSection wrapped = new SingleSection(BlockType.AIR);

  public MutableCachedSection(ICachedSection wrapped) {
    this.wrapped = wrapped;
  }

  public MutableCachedSection() {

  }

  @Override
  public Class<?> dataType() {
    return MutableCachedSection.class;
  }

  @Override
  public @NotNull ICachedSection set(int index, BlockType type) {
    wrapped = wrapped.set(index, type);
    return this;
  }

  @Override
  public BlockType get(int index) {
    return wrapped.get(index);
  }

  /**
   * Stores the wrapped section's full typed tag, so the inner type name nests inside this
   * wrapper's tag; deserializeInternal reads it back the same way.
   */
  @Override
  public CompoundTag serializeInternal() {
    return wrapped.serialize();
  }

  @Override
  public boolean isContainsOnly(BlockType type) {
    return wrapped.isContainsOnly(type);
  }

  @Override
  public boolean isContainsNo(BlockType type) {
    return wrapped.isContainsNo(type);
  }

  public static MutableCachedSection deserializeInternal(CompoundTag tag) {
    return new MutableCachedSection(ICachedSection.deserialize(tag));
  }
}
