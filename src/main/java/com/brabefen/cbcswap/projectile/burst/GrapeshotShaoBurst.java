/*
 * Shrapnel burst whose only change is the damage type it deals to entities, which is grapeshot.
 * The movement, block damage and hit effects of its sub-projectiles are inherited.
 */
package com.brabefen.cbcswap.projectile.burst;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.index.CBCDamageTypes;
import rbasamoyai.createbigcannons.munitions.CannonDamageSource;
import rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot.GrapeshotBurst;

public class GrapeshotShaoBurst extends ShrapnelShaoBurst {
    public GrapeshotShaoBurst(@NotNull GrapeshotBurst original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    protected DamageSource getDamageSource() {
        // This uses the grapeshot damage type in place of shrapnel. Whether it ignores armor is
        // read from the burst's configured damage properties.
        return new CannonDamageSource(CannonDamageSource.getDamageRegistry(level()).m_246971_(CBCDamageTypes.GRAPESHOT), getProperties().damage().ignoresEntityArmor());
    }
}
