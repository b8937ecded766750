/*
 * Represents a section in which every block has the same kind, so get ignores the index and the
 * contains queries compare against that one kind. Setting a different kind expands the section
 * into a CommonSection.
 */
package net.mellalor.shaolib.caching.data;

import java.util.BitSet;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.NotNull;

public class SingleSection implements ICachedSection {
  private final BlockType type;

  public SingleSection(BlockType type) {
    this.type = type;
  }

  @Override
  public Class<?> dataType() {
    return SingleSection.class;
  }

  @Override
  public @NotNull ICachedSection set(int index, BlockType type) {
    if (type == this.type) {
      return this;
    }
    // expand into a section filled with this section's type before applying the change
    BitSet bitSet = new BitSet(16 * 16 * 16 * 2);
    for (int i = 0; i < 16 * 16 * 16; i++) {
      bitSet.set(i * 2, this.type.bit0);
      bitSet.set(i * 2 + 1, this.type.bit1);
    }
    int count = 16 * 16 * 16;
    CommonSection filled = new CommonSection(this.type == BlockType.SOLID ? count : 0,
        this.type == BlockType.LIQUID ? count : 0, this.type == BlockType.AIR ? count : 0, bitSet);
    // Applying the change through CommonSection.set keeps the counts correct. For example, an
    // all-SOLID section with one LIQUID written ends with 4095 solids, 1 liquid and 0 airs.
    return filled.set(index, type);
  }

  @Override
  public BlockType get(int index) {
    return type;
  }

  @Override
  public CompoundTag serializeInternal() {
    CompoundTag tag = new CompoundTag();
    // The kind is stored by enum ordinal, so reordering the BlockType constants would change what
    // saved tags decode to.
    tag.m_128405_("type", type.ordinal());
    return tag;
  }

  @Override
  public boolean isContainsOnly(BlockType type) {
    return type == this.type;
  }

  @Override
  public boolean isContainsNo(BlockType type) {
    return type != this.type;
  }

  public static SingleSection deserializeInternal(CompoundTag tag) {
    return new SingleSection(BlockType.values()[tag.m_128451_("type")]);
  }
}
