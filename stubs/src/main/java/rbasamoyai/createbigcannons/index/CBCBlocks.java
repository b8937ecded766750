// Stand-in for the cannon mod's block index: the munition blocks, facing blocks of one destroy speed.
package rbasamoyai.createbigcannons.index;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public class CBCBlocks {
    private static final float MUNITION_DESTROY_SPEED = 2.0F;
    private static final SoundType SOUND = new SoundType(1.0F, 1.0F, null);

    public static final Entry AP_SHELL = new Entry();
    public static final Entry HE_SHELL = new Entry();
    public static final Entry AP_SHOT = new Entry();
    public static final Entry DROP_MORTAR_SHELL = new Entry();
    public static final Entry FLUID_SHELL = new Entry();
    public static final Entry SMOKE_SHELL = new Entry();
    public static final Entry SOLID_SHOT = new Entry();
    public static final Entry TRAFFIC_CONE = new Entry();
    public static final Entry BAG_OF_GRAPESHOT = new Entry();
    public static final Entry SHRAPNEL_SHELL = new Entry();

    public static class Entry {
        /**
         * Each entry builds a plain facing block, while the mod's entries are registered munition
         * block classes.
         */
        private final Block block = new DirectionalBlock(MUNITION_DESTROY_SPEED, true, SOUND);

        public Block get() {
            return block;
        }

        public BlockState getDefaultState() {
            return block.m_49966_();
        }
    }
}
