/*
 * Wraps a Create Big Cannons armor-piercing autocannon projectile as a ShaoLib projectile and
 * keeps the original for property lookups. Damage and ballistic values both come from the inert
 * autocannon property set registered for that original, and the superclass reads them through the
 * two overrides.
 */
package com.brabefen.cbcswap.projectile.autocannon;

import com.brabefen.cbcswap.projectile.AbstractAutocannonShaojectile;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.autocannon.ap_round.APAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.config.InertAutocannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class APAutocannonShaojectile extends AbstractAutocannonShaojectile{
    public APAutocannonShaojectile(
            @NotNull APAutocannonProjectile original,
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
     * Looks the properties up through the INERT_AUTOCANNON_PROJECTILE handler, keyed on original,
     * on every call. Nothing is cached in this class, so each getter makes its own lookup.
     */
    protected InertAutocannonProjectileProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.INERT_AUTOCANNON_PROJECTILE.getPropertiesOf(original);
    }
}
