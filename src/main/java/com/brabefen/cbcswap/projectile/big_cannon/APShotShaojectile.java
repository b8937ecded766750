/*
 * Wraps an armor-piercing solid shot for big cannons. It has no fuze or detonation of its own and
 * only supplies big cannon, damage and ballistic properties. All of these come from the inert big
 * cannon property set registered for the original projectile.
 */
package com.brabefen.cbcswap.projectile.big_cannon;

import com.brabefen.cbcswap.projectile.AbstractBigCannonShaojectile;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shot.APShotProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.InertBigCannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class APShotShaojectile extends AbstractBigCannonShaojectile {
    public APShotShaojectile(
            @NotNull APShotProjectile original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    ) {
        super(original, type, level);
    }

    @Override
    protected @NotNull BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return getAllProperties().bigCannonProperties();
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
     * Fetched through INERT_BIG_CANNON_PROJECTILE from original on each call, so each of the three
     * getters performs its own lookup.
     */
    protected InertBigCannonProjectileProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(original);
    }
}
