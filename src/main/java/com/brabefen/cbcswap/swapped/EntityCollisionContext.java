/*
 * Answers Minecraft collision-context queries for a shaolib projectile instead of a vanilla
 * entity. of() fixes most inputs: not descending, an empty held item and no fluid it can stand on.
 * Only the bottom height and the entity come from the projectile.
 */
package com.brabefen.cbcswap.swapped;

import com.brabefen.cbcswap.projectile.AbstractShaojectileBase;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.mellalor.shaolib.projectile.Shaojectile;

import org.jetbrains.annotations.NotNull;

public class EntityCollisionContext implements CollisionContext {
    protected EntityCollisionContext(boolean descending, double entityBottom, ItemStack heldItem, Predicate<FluidState> canStandOnFluid, @Nullable AbstractShaojectileBase entity) {
        this.descending = descending;
        this.entityBottom = entityBottom;
        this.heldItem = heldItem;
        this.canStandOnFluid = canStandOnFluid;
        this.entity = entity;
    }

    /**
     * The bottom height is read from the projectile's position when the context is built, so a
     * context reflects the moment it was made and is not updated as the projectile moves.
     */
    public static EntityCollisionContext of(AbstractShaojectileBase entity){
        boolean descending = false;
        double entityBottom = entity.position().m_7098_();
        ItemStack heldItem = ItemStack.f_41583_;
        Predicate<FluidState> canStandOnFluid = fluid -> false;
        return new EntityCollisionContext(descending, entityBottom, heldItem, canStandOnFluid, entity);
    }


    public boolean m_7142_(@NotNull Item item) {
        return this.heldItem.m_150930_(item);
    }

    /**
     * Contexts built by of() use a predicate that always returns false, so this method always
     * returns false for them.
     */
    public boolean m_203682_(@NotNull FluidState fluid1, @NotNull FluidState fluid2) {
        return this.canStandOnFluid.test(fluid2) && !fluid1.m_76152_().m_6212_(fluid2.m_76152_());
    }

    public boolean m_6226_() {
        return this.descending;
    }

    /**
     * Tests whether the bottom is above the shape's top, less a 1.0E-5 tolerance, and ignores
     * defaultValue. For example, with pos y 64 and shape max Y 1.0 the threshold is about
     * 64.99999, so a bottom of 65 gives true and 64.5 gives false.
     */
    public boolean m_6513_(VoxelShape shape, BlockPos pos, boolean defaultValue) {
        return this.entityBottom > pos.m_123342_() + shape.m_83297_(Direction.Axis.Y) - 1.0E-5F;
    }

    @Nullable
    public Shaojectile getEntity() {
        return entity;
    }

    /**
     * Built on the vanilla context with the lowest possible bottom, and its override returns the
     * caller's flag unchanged.
     */
    protected static final CollisionContext EMPTY = new net.minecraft.world.phys.shapes.EntityCollisionContext(false, -Double.MAX_VALUE, ItemStack.f_41583_, (fluid) -> {
        return false;
    }, null) {
        public boolean m_6513_(@NotNull VoxelShape stateShape, @NotNull BlockPos pos, boolean isWithin) {
            return isWithin;
        }
    };
    /**
     * Declared as Shaojectile even though the constructor takes AbstractShaojectileBase.
     */
    @Nullable
    private final Shaojectile entity;
    private final boolean descending;
    private final double entityBottom;
    private final ItemStack heldItem;
    private final Predicate<FluidState> canStandOnFluid;
}
