// Stand-in for Minecraft's Fluid: a fluid kind with one (source) state.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState m_76145_() {
        return defaultState;
    }

    public boolean m_6212_(Fluid other) {
        return this == other;
    }
}
