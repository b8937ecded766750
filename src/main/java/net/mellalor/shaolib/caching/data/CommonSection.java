/*
 * Stores a section as two bits per block in a bit set, which takes 8192 bits for 4096 blocks, plus
 * running counts of each kind. The counts let the contains queries answer without scanning. After
 * every set, the section collapses to a SingleSection once all 4096 blocks share one kind.
 */
package net.mellalor.shaolib.caching.data;

import java.util.BitSet;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.NotNull;

public class CommonSection implements ICachedSection {

  /**
   * Block i occupies bits 2i (bit0) and 2i + 1 (bit1). An all-clear set therefore reads as AIR
   * everywhere, which is why airs starts at 4096.
   */
  private BitSet bitSet = new BitSet(16 * 16 * 16 * 2);
  private int solids = 0;
  private int liquids = 0;
  private int airs = 16 * 16 * 16;

  /**
   * The three counts must add up to 4096 or construction throws; the bit set itself is not checked
   * against them.
   */
  public CommonSection(int solids, int liquids, int airs, BitSet bitSet) {
    if (solids + liquids + airs != 16 * 16 * 16) {
      throw new IllegalArgumentException("Invalid counts: " + solids + ", " + liquids + ", " + airs);
    }
    this.bitSet = bitSet;
    this.solids = solids;
    this.liquids = liquids;
    this.airs = airs;
  }

  public CommonSection() {

  }

  @Override
  public Class<?> dataType() {
    return CommonSection.class;
  }


  @Override
  public @NotNull ICachedSection set(int index, BlockType type) {
    // The old type must be read before its bits are overwritten, or the counts would move the
    // wrong way.
    BlockType oldType = get(index);
    countWith(oldType, type);
    bitSet.set(index * 2, type.bit0);
    bitSet.set(index * 2 + 1, type.bit1);
    return compress();
  }

  private void countWith(BlockType oldType, BlockType type) {
    if (oldType == type) {
      return;
    }
    switch (oldType) {
      case AIR:
        airs--;
        break;
      case SOLID:
        solids--;
        break;
      case LIQUID:
        liquids--;
        break;
    }
    switch (type) {
      case AIR:
        airs++;
        break;
      case SOLID:
        solids++;
        break;
      case LIQUID:
        liquids++;
        break;
    }
  }

  private ICachedSection compress() {
    return solids == 16 * 16 * 16 ? new SingleSection(BlockType.SOLID) :
        liquids == 16 * 16 * 16 ? new SingleSection(BlockType.LIQUID) :
            airs == 16 * 16 * 16 ? new SingleSection(BlockType.AIR) : this;
  }


  @Override
  public boolean isContainsOnly(BlockType type) {
    return switch (type) {
      case AIR -> airs == 16 * 16 * 16;
      case SOLID -> solids == 16 * 16 * 16;
      case LIQUID -> liquids == 16 * 16 * 16;
    };
  }

  @Override
  public boolean isContainsNo(BlockType type) {
    return switch (type) {
      case AIR -> airs == 0;
      case SOLID -> solids == 0;
      case LIQUID -> liquids == 0;
    };
  }

  @Override
  public BlockType get(int index) {
    return BlockType.of(bitSet.get(index * 2), bitSet.get(index * 2 + 1));
  }

  @Override
  public CompoundTag serializeInternal() {
    CompoundTag tag = new CompoundTag();
    // toByteArray drops trailing zero bytes and BitSet.valueOf treats missing bytes as clear, so a
    // mostly-AIR tail still round-trips. The stored len is not read back.
    byte[] bytes = bitSet.toByteArray();
    tag.m_128405_("len", bytes.length);
    tag.m_128405_("solids", solids);
    tag.m_128405_("liquids", liquids);
    tag.m_128405_("airs", airs);
    tag.m_128382_("data", bytes);
    return tag;
  }

  public static CommonSection deserializeInternal(CompoundTag tag) {
    return new CommonSection(tag.m_128451_("solids"), tag.m_128451_("liquids"), tag.m_128451_("airs"), BitSet.valueOf(tag.m_128463_("data")));
  }


}
