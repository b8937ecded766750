/*
 * Wraps a machine gun bullet and reuses the inert autocannon property set for damage and
 * ballistics. It reports itself as the MACHINE_GUN ammo type and builds its own damage source for
 * each entity it hits.
 */
package com.brabefen.cbcswap.projectile.autocannon;

import com.brabefen.cbcswap.projectile.AbstractAutocannonShaojectile;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.index.CBCDamageTypes;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.CannonDamageSource;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonAmmoType;
import rbasamoyai.createbigcannons.munitions.autocannon.bullet.MachineGunProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.config.InertAutocannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class MachineGunShaojectile extends AbstractAutocannonShaojectile {
    public MachineGunShaojectile(
            @NotNull MachineGunProjectile original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    ) {
        super(original, type, level);

    }

    @Override
    public @NotNull EntityDamagePropertiesComponent getDamageProperties() {
        return getAllProperties().damage();
    }

    @Override
    protected @NotNull BallisticPropertiesComponent getBallisticProperties() {
        return getAllProperties().ballistics();
    }

    /**
     * Uses the same INERT_AUTOCANNON_PROJECTILE handler as the armor-piercing round, looked up
     * from original on each call.
     */
    protected InertAutocannonProjectileProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.INERT_AUTOCANNON_PROJECTILE.getPropertiesOf(original);
    }

    @Override
    public AutocannonAmmoType getAutocannonRoundType() {
        return AutocannonAmmoType.MACHINE_GUN;
    }

    @Override
    protected DamageSource getEntityDamage(Entity entity) {
        // Picks MACHINE_GUN_FIRE_IN_WATER when entity.m_20069_() is true and MACHINE_GUN_FIRE
        // otherwise.
        ResourceKey<DamageType> type = entity.m_20069_() ? CBCDamageTypes.MACHINE_GUN_FIRE_IN_WATER : CBCDamageTypes.MACHINE_GUN_FIRE;
        // Resolves the chosen key in the level's damage type registry and wraps it in a
        // CannonDamageSource. The armor flag comes from ignoresEntityArmor in the damage
        // properties.
        return new CannonDamageSource(CannonDamageSource.getDamageRegistry(level()).m_246971_(type), getDamageProperties().ignoresEntityArmor());
    }
}
