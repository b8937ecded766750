// Stand-in for Minecraft's EntityCollisionContext: a collision context built from an entity's state.
package net.minecraft.world.phys.shapes;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FluidState;

public class EntityCollisionContext implements CollisionContext {
    private final boolean descending;
    private final double entityBottom;
    private final ItemStack heldItem;
    private final Predicate<FluidState> canStandOnFluid;

    /**
     * The entity argument is not stored here, while Minecraft's context keeps it and returns it
     * from getEntity.
     */
    protected EntityCollisionContext(boolean descending, double entityBottom, ItemStack heldItem,
                                     Predicate<FluidState> canStandOnFluid, Entity entity) {
        this.descending = descending;
        this.entityBottom = entityBottom;
        this.heldItem = heldItem;
        this.canStandOnFluid = canStandOnFluid;
    }

    public boolean m_6226_() {
        return descending;
    }

    /** Above the shape's top at pos (within a float tolerance). */
    public boolean m_6513_(VoxelShape shape, BlockPos pos, boolean defaultValue) {
        return entityBottom > pos.m_123342_() + shape.m_83297_(Direction.Axis.Y) - 1.0E-5F;
    }

    public boolean m_7142_(Item item) {
        return heldItem.m_150930_(item);
    }

    public boolean m_203682_(FluidState below, FluidState fluid) {
        return canStandOnFluid.test(fluid);
    }
}
