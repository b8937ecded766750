// Stand-in for Minecraft's BlockStateProperties: the facing property the mod names.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final DirectionProperty f_61372_ = new DirectionProperty();
}
