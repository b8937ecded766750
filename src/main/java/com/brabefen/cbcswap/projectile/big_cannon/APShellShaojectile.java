/*
 * Wraps an armor-piercing big cannon shell built on the fuzed base class. Every property accessor,
 * including the fuze and big cannon properties, reads from the common shell property set
 * registered for the original projectile. Detonation produces a single shell explosion at the
 * given position.
 */
package com.brabefen.cbcswap.projectile.big_cannon;

import com.brabefen.cbcswap.projectile.FuzedBigCannonShaojectile;

import net.minecraft.core.Position;
import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.ShellExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shell.APShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonCommonShellProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class APShellShaojectile extends FuzedBigCannonShaojectile {

    public APShellShaojectile(
            @NotNull APShellProjectile original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    ) {
        super(original, type, level);
    }

    @Override
    protected void detonate(Position position) {
        // Builds a ShellExplosion owned by original with the indirect fire flag false and
        // explosive power from the common shell properties. It also passes a false flag and block
        // interaction from the server damage-restriction config, then hands the explosion to
        // handleCustomExplosion to run in the level.
        ShellExplosion explosion = new ShellExplosion(level(), original, indirectArtilleryFire(false), position.m_7096_(), position.m_7098_(), position.m_7094_(),
                getAllProperties().explosion().explosivePower(), false, CBCConfigs.SERVER.munitions.damageRestriction.get().explosiveInteraction());
        CreateBigCannons.handleCustomExplosion(level(), explosion);
    }


    @Override
    protected @NotNull BigCannonFuzePropertiesComponent getFuzeProperties() {
        return getAllProperties().fuze();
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
     * Looked up through COMMON_SHELL_BIG_CANNON_PROJECTILE on every call. Nothing is cached here,
     * so the fuze, big cannon, damage and ballistic accessors each make their own lookup.
     */
    protected BigCannonCommonShellProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(original);
    }
}
