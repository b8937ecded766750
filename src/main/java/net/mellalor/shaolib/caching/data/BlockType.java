/*
 * Classifies block states into three kinds and gives each a two-bit code, which the section
 * classes pack into bit sets. Each kind also carries a representative block state and fluid state
 * for turning cached data back into world values.
 */
package net.mellalor.shaolib.caching.data;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public enum BlockType {
  AIR(false, false, Blocks.f_50016_.m_49966_()),
  SOLID(true, true, Blocks.f_50069_.m_49966_()),
  LIQUID(false, true, Blocks.f_49990_.m_49966_());

  final boolean bit0;
  final boolean bit1;
  final BlockState defaultState;


  BlockType(boolean bit0, boolean bit1, BlockState defaultState) {
    this.bit0 = bit0;
    this.bit1 = bit1;
    this.defaultState = defaultState;
  }

  /**
   * AIR has both bits false and SOLID has both true. Either mixed pair returns LIQUID, including
   * bit0 true with bit1 false, which no constant writes.
   */
  public static BlockType of(boolean bit0, boolean bit1) {
    if (!bit0 && !bit1) {
      return AIR;
    }
    if (bit0 && bit1) {
      return SOLID;
    }
    return LIQUID;
  }

  public BlockState toDefaultState() {
    return defaultState;
  }

  public FluidState toDefaultFluid() {
    return this == LIQUID ? Fluids.f_76193_.m_76145_() : Fluids.f_76191_.m_76145_();
  }

  /**
   * The tests run in order, so a state that passes the first test is AIR even if the second test
   * would class it as LIQUID.
   */
  public static BlockType of(BlockState state) {
    if (state.m_60795_()) {
      return AIR;
    }
    if (!state.m_60819_().m_76178_()) {
      return LIQUID;
    }
    return SOLID;
  }
}
