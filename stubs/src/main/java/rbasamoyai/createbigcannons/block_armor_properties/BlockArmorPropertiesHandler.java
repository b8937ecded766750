// Stand-in for the cannon mod's block armour table: hardness and toughness are the block's destroy speed.
package rbasamoyai.createbigcannons.block_armor_properties;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockArmorPropertiesHandler {
    private static final BlockArmorPropertiesProvider BY_DESTROY_SPEED = new BlockArmorPropertiesProvider() {
        @Override
        public double hardness(Level level, BlockState state, BlockPos pos, boolean recurse) {
            return state.m_60800_(level, pos);
        }

        @Override
        public double toughness(Level level, BlockState state, BlockPos pos, boolean recurse) {
            return state.m_60800_(level, pos);
        }

        @Override
        public List<BlockState> containedBlockStates(Level level, BlockState state, BlockPos pos, boolean recurse) {
            return List.of(state);
        }
    };

    public static BlockArmorPropertiesProvider getProperties(BlockState state) {
        // Ignores the state and gives every block its destroy speed, where the mod reads per-block
        // armour properties.
        return BY_DESTROY_SPEED;
    }
}
