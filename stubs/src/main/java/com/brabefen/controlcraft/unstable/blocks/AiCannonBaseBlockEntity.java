// Stand-in for controlcraft's AI cannon base: fireAt builds an AP shot aimed at a target and adds it with the level's addFreshEntity.
package com.brabefen.controlcraft.unstable.blocks;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shot.APShotProjectile;

public class AiCannonBaseBlockEntity {
    public static final float SHELL_SPEED = 4.0F;

    private final Level level;
    private final Vec3 muzzle;

    public AiCannonBaseBlockEntity(Level level, Vec3 muzzle) {
        this.level = level;
        this.muzzle = muzzle;
    }

    /** Fires a gravity-free AP shot from the muzzle towards the target; returns what addFreshEntity answered. */
    public boolean fireAt(Vec3 target) {
        APShotProjectile shell = new APShotProjectile(CBCEntityTypes.AP_SHOT.get(), level);
        Vec3 dir = target.m_82546_(muzzle);
        shell.m_146884_(muzzle);
        shell.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, SHELL_SPEED, 0.0F);
        shell.m_20242_(true);
        return level.m_7967_(shell);
    }
}
