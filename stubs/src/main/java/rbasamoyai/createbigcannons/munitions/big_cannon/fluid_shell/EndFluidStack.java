// Stand-in for the cannon mod's EndFluidStack: a fluid and an amount in mB.
package rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public record EndFluidStack(Fluid fluid, int amount) {
    public boolean isEmpty() {
        return amount <= 0 || fluid == Fluids.f_76191_;
    }

    public EndFluidStack copy(int amount) {
        return new EndFluidStack(fluid, amount);
    }
}
