// Stand-in for Minecraft's Block: a block kind with destroy speed, full-cube or empty collision, sound and fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class Block {
    private final float destroySpeed;
    /**
     * A single flag means a full cube or nothing, where Minecraft derives collision from per-state
     * shapes.
     */
    private final boolean collides;
    private final SoundType sound;
    private final BlockState defaultState = new BlockState(this);

    public Block(float destroySpeed, boolean collides, SoundType sound) {
        this.destroySpeed = destroySpeed;
        this.collides = collides;
        this.sound = sound;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    public float destroySpeed() {
        return destroySpeed;
    }

    public boolean collides() {
        return collides;
    }

    public SoundType soundType() {
        return sound;
    }

    public FluidState fluidState() {
        return Fluids.f_76191_.m_76145_();
    }
}
