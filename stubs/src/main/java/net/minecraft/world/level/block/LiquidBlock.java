// Stand-in for Minecraft's LiquidBlock: a block without collision whose states hold a fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, float destroySpeed, SoundType sound) {
        super(destroySpeed, false, sound);
        this.fluid = fluid;
    }

    @Override
    public FluidState fluidState() {
        return fluid.m_76145_();
    }
}
