/*
 * Holds a compact three-kind snapshot of one chunk column: two per-column top heights, plus one
 * mutable section for every 16 block layers. Callers pass local x and z from 0 to 15 and an
 * absolute y. setBlock keeps the heights and sections in step, and getBlock uses the non-air
 * height to answer AIR above the surface without touching any section. The snapshot is built by
 * scanning a live chunk, and it can be written to and read back from a compound tag.
 */
package net.mellalor.shaolib.caching.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.mellalor.shaolib.ShaoLibMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CachedChunk {
  /**
   * Both height arrays are indexed by x * 16 + z, and a value of minY - 1 means no block of that
   * kind has been recorded in the column.
   */
  private final short[] nonAirHeights;
  private final short[] solidHeights;
  private final int minY;
  private final MutableCachedSection[] sections;


  /**
   * Every section starts as all AIR and every height starts at minY - 1, the empty-column marker.
   */
  public CachedChunk(int minY, int sectionCount) {
    this.minY = minY;
    this.nonAirHeights = new short[16 * 16];
    this.solidHeights = new short[16 * 16];
    Arrays.fill(this.nonAirHeights, (short) (minY - 1));
    Arrays.fill(this.solidHeights, (short) (minY - 1));
    this.sections = new MutableCachedSection[sectionCount];
    for (int i = 0; i < sectionCount; i++) {
      this.sections[i] = new MutableCachedSection();
    }
  }

  /**
   * Adopts the given arrays as they are; deserialize uses it.
   */
  CachedChunk(short[] nonAirHeights, short[] solidHeights, int minY, MutableCachedSection[] sections) {
    this.nonAirHeights = nonAirHeights;
    this.solidHeights = solidHeights;
    this.minY = minY;
    this.sections = sections;
  }

  @NotNull
  public static CachedChunk of(LevelChunk chunk) {
    int minY = chunk.m_62953_().m_141937_();
    int maxY = chunk.m_62953_().m_151558_();
    CachedChunk cachedChunk = new CachedChunk(minY, (maxY - minY) / 16);
    ChunkPos chunkPos = chunk.m_7697_();
    int startX = chunkPos.m_45604_();
    int startZ = chunkPos.m_45605_();
    BlockState state;
    for (int x = 0; x < 16; x++) {
      for (int z = 0; z < 16; z++) {
        var pos = new BlockPos.MutableBlockPos(startX + x, minY, startZ + z);
        for (int y = minY; y <= maxY; y++) {
          pos.m_142448_(y);
          state= chunk.m_8055_(pos);
          cachedChunk.setBlock(x, y, z, BlockType.of(state));
        }
      }
    }
    return cachedChunk;
  }

  /**
   * With minY -64 and y -47, y lies 17 blocks above minY, which gives offset 1 in section index 1.
   */
  private int sectionOffset(int y) {
    return (y - minY) % 16;
  }

  private int sectionIndex(int y) {
    return (y - minY) / 16;
  }

  private int heightIndex(int x, int z) {
    return x * 16 + z;
  }

  public int getNonAirHeight(int x, int z) {
    return nonAirHeights[heightIndex(x, z)];
  }

  public void setHeight(int x, int z, int height) {
    nonAirHeights[heightIndex(x, z)] = (short) height;
  }

  public int getSolidHeight(int x, int z) {
    return solidHeights[heightIndex(x, z)];
  }

  public void setSolidHeight(int x, int z, int height) {
    solidHeights[heightIndex(x, z)] = (short) height;
  }

  /**
   * Above the top non-air height the answer is AIR without reading any section. Below it the
   * section decides, since AIR can lie between the solid and non-air heights as well as LIQUID.
   */
  public BlockType getBlock(int x, int y, int z) {
    // The y < minY test must come first, because the offset and index arithmetic below is only
    // meant for y at or above minY.
    if (y < minY || y > getNonAirHeight(x, z)) {
      return BlockType.AIR;
    }
    int y_offset = sectionOffset(y);
    int sectionIndex = sectionIndex(y);
    if (sectionIndex < 0 || sectionIndex >= sections.length) {
      return BlockType.AIR;
    }
    return sections[sectionIndex].get(x, y_offset, z);
  }

  public void setBlock(int x, int y, int z, BlockType type) {
    // Heights only ever rise here. Writing AIR, or writing LIQUID over a solid top, never lowers
    // either height, so after removals the heights are upper bounds. The heights are updated even
    // when y falls outside every section.
    if (type != BlockType.AIR && y > getNonAirHeight(x, z)) {
      setHeight(x, z, y);
    }
    if (type == BlockType.SOLID && y > getSolidHeight(x, z)) {
      setSolidHeight(x, z, y);
    }
    int sectionIndex = sectionIndex(y);
    int y_offset = sectionOffset(y);
    if (sectionIndex < 0 || sectionIndex >= sections.length) {
      return;
    }
    sections[sectionIndex].set(x, y_offset, z, type);
  }

  /**
   * Outside the section range everything counts as AIR, so AIR is the only type reported as sole
   * content there.
   */
  public boolean isSectionContainsOnly(int y, BlockType type) {
    int sectionIndex = sectionIndex(y);
    if (sectionIndex < 0 || sectionIndex >= sections.length) {
      return type == BlockType.AIR;
    }
    return sections[sectionIndex].isContainsOnly(type);
  }

  /**
   * Outside the range, a section is likewise reported as containing no SOLID and no LIQUID, but
   * not as lacking AIR.
   */
  public boolean isSectionContainsNo(int y, BlockType type) {
    int sectionIndex = sectionIndex(y);
    if (sectionIndex < 0 || sectionIndex >= sections.length) {
      return type != BlockType.AIR;
    }
    return sections[sectionIndex].isContainsNo(type);
  }

  public boolean isSolid(int x, int y, int z) {
    return getBlock(x, y, z) == BlockType.SOLID;
  }

  public boolean isLiquid(int x, int y, int z) {
    return getBlock(x, y, z) == BlockType.LIQUID;
  }

  public boolean isAir(int x, int y, int z) {
    return getBlock(x, y, z) == BlockType.AIR;
  }

  @Nullable
  public CompoundTag serialize() {
    CompoundTag tag = new CompoundTag();
    try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(bos)) {
      dos.writeShort(minY);
      for (short height : nonAirHeights) {
        dos.writeShort(height);
      }
      for (short height : solidHeights) {
        dos.writeShort(height);
      }
      tag.m_128382_("heights", bos.toByteArray());

      tag.m_128405_("section_count", sections.length);
      for (int i = 0; i < sections.length; i++) {
        tag.m_128365_("section_" + i, sections[i].serialize());
      }
      return tag;
    } catch (IOException e) {
      ShaoLibMod.LOGGER.error("error during cached chunk serialization: {}", e.getMessage());
    }
    return null;
  }


  @Nullable
  public static CachedChunk deserialize(CompoundTag tag) {
    int sectionCount = tag.m_128451_("section_count");
    short[] nonAirHeights = new short[16 * 16];
    short[] solidHeights = new short[16 * 16];
    MutableCachedSection[] sections = new MutableCachedSection[sectionCount];
    for (int i = 0; i < sectionCount; i++) {
      sections[i] = (MutableCachedSection) ICachedSection.deserialize(tag.m_128469_("section_" + i));
    }
    byte[] heightBytes = tag.m_128463_("heights");
    try (ByteArrayInputStream bis = new ByteArrayInputStream(heightBytes);
         DataInputStream dis = new DataInputStream(bis)) {
      short minY;
      minY = dis.readShort();
      for (int i = 0; i < nonAirHeights.length; i++) {
        nonAirHeights[i] = dis.readShort();
      }
      for (int i = 0; i < solidHeights.length; i++) {
        solidHeights[i] = dis.readShort();
      }
      return new CachedChunk(nonAirHeights, solidHeights, minY, sections);
    } catch (IOException e) {
      ShaoLibMod.LOGGER.error("error during cached chunk deserialization: {}", e.getMessage());
    }
    return null;
  }



}
