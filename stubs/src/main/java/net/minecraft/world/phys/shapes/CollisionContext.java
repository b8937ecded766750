// Stand-in for Minecraft's CollisionContext: what a shape query knows about the entity asking.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.FluidState;

public interface CollisionContext {
    boolean m_6226_();

    boolean m_6513_(VoxelShape shape, BlockPos pos, boolean defaultValue);

    boolean m_7142_(Item item);

    boolean m_203682_(FluidState below, FluidState fluid);
}
