// Stand-in for Minecraft's DirectionalBlock: a block facing one of six directions.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * This class is concrete here, while Minecraft's DirectionalBlock is abstract.
 */
public class DirectionalBlock extends Block {
    public static final DirectionProperty f_52588_ = BlockStateProperties.f_61372_;

    public DirectionalBlock(float destroySpeed, boolean collides, SoundType sound) {
        super(destroySpeed, collides, sound);
    }
}
