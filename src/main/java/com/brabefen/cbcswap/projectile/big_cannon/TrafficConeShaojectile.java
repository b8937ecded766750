/*
 * Replaces a Create Big Cannons traffic cone projectile with an unfuzed big-cannon projectile. It
 * reads the same inert-projectile properties as solid shot but changes the damage type used
 * against entities. The damage, cannon and ballistic getters come from one record resolved from
 * the wrapped original. getEntityDamage pairs the traffic-cone damage type with that record's
 * armor flag.
 */
package com.brabefen.cbcswap.projectile.big_cannon;

import com.brabefen.cbcswap.projectile.AbstractBigCannonShaojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.index.CBCDamageTypes;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.CannonDamageSource;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.InertBigCannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.traffic_cone.TrafficConeProjectile;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class TrafficConeShaojectile extends AbstractBigCannonShaojectile {
    public TrafficConeShaojectile(@NotNull TrafficConeProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    protected DamageSource getEntityDamage(Entity entity) {
        // The damage type comes from this level's damage registry. Whether the damage ignores
        // armor comes from the configured damage properties, and the entity that was hit is not
        // used.
        return new CannonDamageSource(CannonDamageSource.getDamageRegistry(level()).m_246971_(CBCDamageTypes.TRAFFIC_CONE), getDamageProperties().ignoresEntityArmor());
    }

    @Override
    public @NotNull EntityDamagePropertiesComponent getDamageProperties() {
        return getAllProperties().damage();
    }

    @Override
    protected @NotNull BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return getAllProperties().bigCannonProperties();
    }

    @Override
    protected @NotNull BallisticPropertiesComponent getBallisticProperties() {
        return getAllProperties().ballistics();
    }

    /**
     * This uses the same inert handler as solid shot, so both rounds can share configuration. The
     * record is resolved on every call.
     */
    protected InertBigCannonProjectileProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(original);
    }
}
