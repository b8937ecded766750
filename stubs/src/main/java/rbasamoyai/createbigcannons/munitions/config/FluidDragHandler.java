// Stand-in for the cannon mod's fluid drag table: one drag value for any fluid, none for empty.
package rbasamoyai.createbigcannons.munitions.config;

import net.minecraft.world.level.material.FluidState;

public class FluidDragHandler {
    public static final double FLUID_DRAG = 1.0;

    /**
     * Same drag for every fluid, unlike the mod's per-fluid table.
     */
    public static double getFluidDrag(FluidState state) {
        return state.m_76178_() ? 0 : FLUID_DRAG;
    }
}
