/*
 * Wraps the addon's APHE bomb as a bouncing shaojectile rather than a plain fuzed one, while
 * keeping the same property-driven behaviour. Fuze, damage, ballistic and racked settings come
 * from the racked projectile properties of the wrapped original. The constructor caches the
 * lifetime and explosion cooldown, and setChargePower reapplies that lifetime without using the
 * power passed in. detonate builds a Create Big Cannons shell explosion whose power stays zero
 * until the entity's age exceeds the cooldown.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.bombs;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.aphe_bomb.APHEBombProjectile;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedProjectileProperties;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedProjectilePropertiesComponent;
import com.brabefen.cbcswap.compact.cbcms.projectile.AbstractBouncingShaojectile;

import javax.annotation.Nonnull;

import net.minecraft.core.Position;
import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.munitions.ShellExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class APHEBouncingBombShaojectile extends AbstractBouncingShaojectile {

    /**
     * Configured lifetime, captured during construction and reapplied by setChargePower.
     */
    protected int lifetime;
    /**
     * Zero by default. detonate raises it only after the cooldown, and it is never lowered again.
     */
    protected float explosivePower = 0F;
    protected int explosionCooldown;

    protected APHEBouncingBombShaojectile(APHEBombProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
        lifetime = getAllProperties().lifetime();
        // Copied once into int fields, so later changes to the properties are not seen by this
        // instance.
        explosionCooldown = getAllProperties().explosionCooldown();
    }

    @Override
    protected void detonate(Position pPos) {
        // Explodes with zero power until the cooldown has passed
        if (getAge() > explosionCooldown) {
            // The comparison is strict. With a cooldown of 10, a detonation at age 10 has zero
            // power, while one at age 11 gets the configured power.
            explosivePower = getAllProperties().explosion().explosivePower();
        }

        // Credits the blast to the wrapped original at pPos's coordinates. The
        // explosive-interaction setting is taken from the server damage-restriction config each
        // time.
        ShellExplosion explosion = new ShellExplosion(this.level(), this.original, this.indirectArtilleryFire(false),
                pPos.m_7096_(),
                pPos.m_7098_(),
                pPos.m_7094_(),
                explosivePower,
                false,
                CBCConfigs.SERVER.munitions.damageRestriction.get().explosiveInteraction());
        // Passes the explosion and this level to Create Big Cannons for handling.
        CreateBigCannons.handleCustomExplosion(this.level(), explosion);
    }

    @Override
    protected @Nonnull BigCannonFuzePropertiesComponent getFuzeProperties() {
        return this.getAllProperties().fuze();
    }

    @Override
    public void setChargePower(float power) {
        // The charge power plays no part here. The lifetime is reset to the value cached in the
        // constructor.
        this.setLifetime(lifetime);
    }

    @Override
    protected @Nonnull RackedProjectilePropertiesComponent getRackedProjectileProperties() {
        return this.getAllProperties().rackedProjectileProperties();
    }

    @Override
    public @Nonnull EntityDamagePropertiesComponent getDamageProperties() {
        return this.getAllProperties().damage();
    }

    @Override
    protected @Nonnull BallisticPropertiesComponent getBallisticProperties() {
        return this.getAllProperties().ballistics();
    }

    protected RackedProjectileProperties getAllProperties() {
        // Looked up again on every call from the racked projectile handler, keyed by the wrapped
        // original. All the overridden getters go through this.
        return CBCMSMunitionPropertiesHandlers.RACKED_PROJECTILE.getPropertiesOf(this.original);
    }
}
