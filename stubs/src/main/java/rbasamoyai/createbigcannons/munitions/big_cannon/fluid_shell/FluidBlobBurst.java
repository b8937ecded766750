// Stand-in for the cannon mod's FluidBlobBurst: a fluid shell's burst of fluid blobs carrying a fluid stack.
package rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.fragment_burst.CBCProjectileBurst;

public class FluidBlobBurst extends CBCProjectileBurst {
    private EndFluidStack fluidStack;

    public FluidBlobBurst(EntityType<? extends FluidBlobBurst> type, Level level) {
        super(type, level);
    }

    public void setFluidStack(EndFluidStack fluidStack) {
        this.fluidStack = fluidStack;
    }
}
