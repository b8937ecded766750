/*
 * Replaces a Create Big Cannons high-explosive shell with a fuzed projectile that detonates as an
 * explosion. Every property getter reads from one record that the common-shell handler resolves
 * from the wrapped original. The fuze, damage, ballistic and cannon getters each return one part
 * of that record. When the inherited fuze logic calls detonate, a ShellExplosion is built at the
 * given point and passed to the mod's custom explosion handler, which runs it in this level.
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
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonCommonShellProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.he_shell.HEShellProjectile;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class HEShellShaojectile extends FuzedBigCannonShaojectile{
    public HEShellShaojectile(@NotNull HEShellProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    protected @NotNull BigCannonFuzePropertiesComponent getFuzeProperties() {
        return getAllProperties().fuze();
    }

    @Override
    protected void detonate(Position position) {
        // The blast is credited to the wrapped original, not to this wrapper. Its strength is the
        // configured explosive power, and how it affects blocks follows the server's
        // damage-restriction setting at the moment of detonation.
        ShellExplosion explosion = new ShellExplosion(level(), original, indirectArtilleryFire(false),
                position.m_7096_(),
                position.m_7098_(),
                position.m_7094_(),
                getAllProperties().explosion().explosivePower(),
                false,
                CBCConfigs.SERVER.munitions.damageRestriction.get().explosiveInteraction());
        CreateBigCannons.handleCustomExplosion(level(), explosion);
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
     * The properties are looked up again on every call and are never stored, so each getter above
     * sees whatever the handler currently returns for the original's type.
     */
    protected BigCannonCommonShellProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(original);
    }
}
