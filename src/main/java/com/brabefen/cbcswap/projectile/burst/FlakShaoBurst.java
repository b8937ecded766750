/*
 * Shrapnel burst whose only change is the damage type it deals to entities, which is flak. Block
 * damage, hit handling and sizes are inherited unchanged.
 */
package com.brabefen.cbcswap.projectile.burst;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.index.CBCDamageTypes;
import rbasamoyai.createbigcannons.munitions.CannonDamageSource;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakBurst;

public class FlakShaoBurst extends ShrapnelShaoBurst {
    protected FlakShaoBurst(@NotNull FlakBurst original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    protected DamageSource getDamageSource() {
        // This uses the flak damage type in place of shrapnel. Whether it ignores armor still
        // comes from the burst's damage properties.
        return new CannonDamageSource(CannonDamageSource.getDamageRegistry(level()).m_246971_(CBCDamageTypes.FLAK), getProperties().damage().ignoresEntityArmor());
    }
}
