// Stand-in for Minecraft's LevelLightEngine: no light is simulated, every position is fully lit.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    /**
     * skyDarken is ignored, while Minecraft subtracts it from the sky light.
     */
    public int m_75831_(BlockPos pos, int skyDarken) {
        return 15;
    }
}
