/*
 * Incendiary high-explosive shell. It takes its fuze, cannon-charge, damage, ballistic and
 * explosive values from the common-shell properties handler, looked up by the original projectile
 * on every call. On detonation it builds a ShellExplosion at the given position with that power,
 * the fire flag set, and the explosive-interaction setting from the server's damage-restriction
 * config. It then passes the explosion to CreateBigCannons.handleCustomExplosion to run in the
 * level.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.shells;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.incendiary_he_shell.IncendiaryHEShellProjectile;
import com.brabefen.cbcswap.projectile.FuzedBigCannonShaojectile;
import javax.annotation.Nonnull;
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
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

/**
 * Incendiary high-explosive shell; it detonates like the other HE shells, but with a fire blast, and
 * with the common shell properties of its original.
 */
public class IncendiaryHEShellShaojectile extends FuzedBigCannonShaojectile {

    public IncendiaryHEShellShaojectile(@NotNull IncendiaryHEShellProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    protected void detonate(Position pos) {
        // The only difference from the anti-air shell's detonation is the true flag that gives the
        // fire blast. The config value is read at each detonation, so a changed server setting
        // applies to the next blast.
        ShellExplosion explosion = new ShellExplosion(level(), original, indirectArtilleryFire(false),
                pos.m_7096_(), pos.m_7098_(), pos.m_7094_(),
                getAllProperties().explosion().explosivePower(),
                true,
                CBCConfigs.SERVER.munitions.damageRestriction.get().explosiveInteraction());
        // Constructing the explosion does not run it; this call does, in the same level.
        CreateBigCannons.handleCustomExplosion(level(), explosion);
    }

    @Override
    @Nonnull
    protected BigCannonFuzePropertiesComponent getFuzeProperties() {
        // Each getter repeats the handler lookup instead of keeping a result, so every getter
        // always returns the handler's current entry for the original.
        return getAllProperties().fuze();
    }

    @Override
    @Nonnull
    protected BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return getAllProperties().bigCannonProperties();
    }

    @Override
    @Nonnull
    public EntityDamagePropertiesComponent getDamageProperties() {
        return getAllProperties().damage();
    }

    @Override
    @Nonnull
    protected BallisticPropertiesComponent getBallisticProperties() {
        return getAllProperties().ballistics();
    }

    protected BigCannonCommonShellProperties getAllProperties() {
        // Keyed by original rather than by this wrapper, so the shell gets the same numbers as the
        // projectile it was made from.
        return CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(original);
    }
}
