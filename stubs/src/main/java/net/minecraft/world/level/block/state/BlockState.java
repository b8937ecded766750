// Stand-in for Minecraft's BlockState: a block plus property values; answers from its block.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block) {
        this(block, Map.of());
    }

    private BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    public boolean m_278721_() {
        return block instanceof LiquidBlock;
    }

    public FluidState m_60819_() {
        return block.fluidState();
    }

    public float m_60800_(Level level, BlockPos pos) {
        return block.destroySpeed();
    }

    public SoundType m_60827_() {
        return block.soundType();
    }

    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return block.collides() ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    // No stand-in block reacts to being hit.
    public void m_60669_(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
    }

    /**
     * Accepts any property and builds a new state on each call, while Minecraft throws when the
     * block lacks the property and hands back one shared state per combination of values.
     */
    public <T extends Comparable<T>> BlockState m_61124_(Property<T> property, T value) {
        Map<Property<?>, Object> copy = new HashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }
}
