// Stand-in for Minecraft's Blocks: the few blocks the mod names (air, stone, water).
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;

public class Blocks {
    /**
     * All blocks share this sound, whose break sound is null, while Minecraft's blocks have their
     * own sounds.
     */
    private static final SoundType SOUND = new SoundType(1.0F, 1.0F, null);
    public static final Block f_50016_ = new Block(0.0F, false, SOUND);
    public static final Block f_50069_ = new Block(1.5F, true, SOUND);
    public static final Block f_49990_ = new LiquidBlock(Fluids.f_76193_, 100.0F, SOUND);
}
