/*
 * Wraps a drop mortar shell as a fuzed big cannon projectile that also implements the
 * DropMortarProjectile interface. All of its properties, including the drop mortar set, come from
 * a DROP_MORTAR_SHELL lookup on each accessor call. On detonation it splits its blast into two
 * explosions at the same point, one powered for entities and one for blocks.
 */
package com.brabefen.cbcswap.projectile.big_cannon;

import com.brabefen.cbcswap.projectile.FuzedBigCannonShaojectile;

import net.minecraft.core.Position;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.ShellExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.DropMortarProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.DropMortarProjectileProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.drop_mortar_shell.DropMortarShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.drop_mortar_shell.DropMortarShellProperties;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class DropMortarShellShaojectile extends FuzedBigCannonShaojectile implements DropMortarProjectile {
    public DropMortarShellShaojectile(
            @NotNull DropMortarShellProjectile original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    ) {
        super(original, type, level);
    }

    @Override
    protected void detonate(Position position) {
        DropMortarShellProperties properties = getAllProperties();

        // The first explosion uses entityDamagingExplosivePower with ExplosionInteraction.NONE and
        // a trailing true flag, so it ignores the configured block interaction.
        ShellExplosion entityDamage = new ShellExplosion(level(), original, indirectArtilleryFire(false), position.m_7096_(), position.m_7098_(), position.m_7094_(),
                properties.entityDamagingExplosivePower(), false, Level.ExplosionInteraction.NONE, true);
        CreateBigCannons.handleCustomExplosion(level(), entityDamage);

        // The second explosion runs after the entity one. It uses blockDamagingExplosivePower with
        // the server's configured interaction and a trailing false flag. Both explosions are
        // attributed to original with the indirect fire flag false.
        ShellExplosion shellExplosion = new ShellExplosion(level(), original, indirectArtilleryFire(false), position.m_7096_(), position.m_7098_(), position.m_7094_(),
                properties.blockDamagingExplosivePower(), false, CBCConfigs.SERVER.munitions.damageRestriction.get().explosiveInteraction(), false);
        CreateBigCannons.handleCustomExplosion(level(), shellExplosion);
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

    protected DropMortarShellProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.DROP_MORTAR_SHELL.getPropertiesOf(original);
    }


    @Override
    public @NotNull DropMortarProjectileProperties getDropMortarProperties() {
        return getAllProperties();
    }
}
