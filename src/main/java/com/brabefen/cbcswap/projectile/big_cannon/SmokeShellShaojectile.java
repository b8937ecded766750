/*
 * Replaces a Create Big Cannons smoke shell with a fuzed projectile whose detonation makes a smoke
 * cloud instead of damage. All getters read one SmokeShellProperties record resolved from the
 * wrapped original. On detonation, a small fixed smoke explosion runs first through the custom
 * explosion handler. Then a smoke emitter entity is spawned at the same point, sized and timed
 * from the properties.
 */
package com.brabefen.cbcswap.projectile.big_cannon;

import com.brabefen.cbcswap.projectile.FuzedBigCannonShaojectile;

import net.minecraft.core.Position;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeEmitterEntity;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeShellProperties;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class SmokeShellShaojectile extends FuzedBigCannonShaojectile {
    public SmokeShellShaojectile(@NotNull SmokeShellProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }


    @Override
    protected void detonate(Position position) {
        // The properties are read once here so that the duration and scale below come from the
        // same record.
        SmokeShellProperties properties = getAllProperties();
        // The explosion has no source entity, and its power is fixed rather than taken from the
        // properties. With interaction NONE it is built to leave blocks alone.
        SmokeExplosion explosion = new SmokeExplosion(level(), null, position.m_7096_(), position.m_7098_(), position.m_7094_(), 2, Level.ExplosionInteraction.NONE);
        CreateBigCannons.handleCustomExplosion(level(), explosion);
        SmokeEmitterEntity smoke = CBCEntityTypes.SMOKE_EMITTER.create(level());
        // If the entity type creates no emitter, detonation stops here. The smoke explosion above
        // has already happened, but no lasting cloud is made.
        if (smoke == null) return;
        smoke.m_146884_(new Vec3(position.m_7096_(), position.m_7098_(), position.m_7094_()));
        // The duration and size must be set before the emitter is added to the level so that it
        // starts with the configured values.
        smoke.setDuration(properties.smokeDuration());
        smoke.setSize(properties.smokeScale());
        level().m_7967_(smoke);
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
     * This reads the smoke-shell handler's properties for the original on every call.
     */
    protected SmokeShellProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.SMOKE_SHELL.getPropertiesOf(original);
    }
}
