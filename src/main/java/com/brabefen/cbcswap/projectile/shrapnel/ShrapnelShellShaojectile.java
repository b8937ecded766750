/*
 * Turns a CBC shrapnel shell into a fuzed projectile. Detonating does two things in order. First
 * it hands a CBC shrapnel explosion, built from the shell's explosive power, to CBC's
 * custom-explosion handler. Then it spawns a cone of shrapnel sub-projectiles. Every settings
 * getter reads from the shell's ShrapnelShellProperties, which are looked up from the wrapped
 * original on each call. The fuze settings decide when the base class calls detonate.
 */
package com.brabefen.cbcswap.projectile.shrapnel;

import com.brabefen.cbcswap.index.CBCSWAPEntities;
import com.brabefen.cbcswap.projectile.FuzedBigCannonShaojectile;
import com.brabefen.cbcswap.projectile.burst.CBCShaojectileBurst;
import com.brabefen.cbcswap.projectile.burst.ShrapnelShaoBurst;

import net.minecraft.core.Position;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelBurst;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelShellProperties;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class ShrapnelShellShaojectile extends FuzedBigCannonShaojectile {
    public ShrapnelShellShaojectile(
            @NotNull ShrapnelShellProjectile original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
            ){
        super(original, type, level);
    }

    @Override
    protected void detonate(Position position) {
        // The velocity is saved before the explosion is handled, and that saved value later sets
        // the cone's axis.
        Vec3 oldDelta = velocity;

        ShrapnelShellProperties properties = this.getAllProperties();
        // The explosion has no source entity and uses a non-direct artillery damage source. It is
        // placed at the detonation position's three coordinates. Its strength is the configured
        // explosive power, and its block interaction comes from the server's damage-restriction
        // setting.
        ShrapnelExplosion explosion = new ShrapnelExplosion(this.level(), null, indirectArtilleryFire(false), position.m_7096_(), position.m_7098_(), position.m_7094_(), properties.explosion().explosivePower(), CBCConfigs.SERVER.munitions.damageRestriction.get()
                .explosiveInteraction());
        // The explosion goes through CBC's own handler instead of being applied here.
        CreateBigCannons.handleCustomExplosion(this.level(), explosion);

        // The cone starts at the detonation point, which is copied into a Vec3 because the burst
        // helper takes a vector. It points along the saved velocity. Its count and spread come
        // from the shell's shrapnel-burst settings.
        CBCShaojectileBurst.spawnConeBurst(
                this.level(),
                () -> new ShrapnelShaoBurst(
                        new ShrapnelBurst(
                                CBCEntityTypes.SHRAPNEL_BURST.get(),
                                level()
                        ),
                        CBCSWAPEntities.SHRAPNEL,
                        level()),
                new Vec3(position.m_7096_(), position.m_7098_(), position.m_7094_()),
                oldDelta,
                properties.shrapnelBurst().burstProjectileCount(),
                properties.shrapnelBurst().burstSpread()
        );

    }

    /**
     * The fuze settings come from the same per-call lookup as every other getter here.
     */
    @Override
    protected @NotNull BigCannonFuzePropertiesComponent getFuzeProperties() {
        return this.getAllProperties().fuze();
    }

    @Override
    protected @NotNull BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return this.getAllProperties().bigCannonProperties();
    }

    @Override
    public @NotNull EntityDamagePropertiesComponent getDamageProperties() {
        return this.getAllProperties().damage();
    }

    @Override
    protected @NotNull BallisticPropertiesComponent getBallisticProperties() {
        return this.getAllProperties().ballistics();
    }

    /**
     * Each call fetches the shell's settings from CBC's shrapnel-shell handler, keyed on the
     * wrapped original.
     */
    protected ShrapnelShellProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.SHRAPNEL_SHELL.getPropertiesOf(original);
    }
}
