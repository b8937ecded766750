/*
 * Wraps an APHE bomb from the more-shells addon as a fuzed racked shaojectile. The fuze, damage,
 * ballistic and racked settings all come from the addon's racked projectile properties, looked up
 * by the wrapped original. The constructor caches the lifetime and the explosion cooldown.
 * setChargePower applies that cached lifetime, and detonate builds a Create Big Cannons shell
 * explosion at the given position. How strong the explosion is depends on the entity's age when it
 * detonates: the power stays zero until that age passes the cooldown.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.bombs;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.aphe_bomb.APHEBombProjectile;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedProjectileProperties;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedProjectilePropertiesComponent;
import com.brabefen.cbcswap.compact.cbcms.projectile.FuzedRackedShaojectile;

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

public class APHEBombShaojectile extends FuzedRackedShaojectile {

    /**
     * Configured lifetime, read once during construction and reapplied each time setChargePower is
     * called.
     */
    protected int lifetime;
    /**
     * Starts at 0 and is only raised inside detonate. Once raised to the configured power, nothing
     * here sets it back.
     */
    protected float explosivePower = 0F;
    protected int explosionCooldown;

    protected APHEBombShaojectile(APHEBombProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
        // Both values are copied into int fields here, so later reads use this snapshot instead of
        // asking the properties again.
        lifetime = getAllProperties().lifetime();
        explosionCooldown = getAllProperties().explosionCooldown();
    }

    @Override
    protected void detonate(Position pPos) {
        // Explodes with zero power until the cooldown has passed
        if (getAge() > explosionCooldown) {
            // The comparison is strict. For example, with a cooldown of 20, a detonation at age 20
            // keeps power 0, while one at age 21 uses the configured explosive power.
            explosivePower = getAllProperties().explosion().explosivePower();
        }

        // The explosion is credited to the wrapped original and placed at pPos's three
        // coordinates. Its interaction setting is read from the server damage-restriction config
        // at each detonation, so config changes apply without rebuilding the entity.
        ShellExplosion explosion = new ShellExplosion(this.level(), this.original, this.indirectArtilleryFire(false),
                pPos.m_7096_(),
                pPos.m_7098_(),
                pPos.m_7094_(),
                explosivePower,
                false,
                CBCConfigs.SERVER.munitions.damageRestriction.get().explosiveInteraction());
        // Passes the built explosion, together with this entity's level, to Create Big Cannons for
        // handling.
        CreateBigCannons.handleCustomExplosion(this.level(), explosion);
    }

    @Override
    protected @Nonnull BigCannonFuzePropertiesComponent getFuzeProperties() {
        return this.getAllProperties().fuze();
    }

    @Override
    public void setChargePower(float power) {
        // The power argument is ignored, so a bomb's lifetime never depends on charge power.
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
        // Each call repeats the lookup in the racked projectile handler using the wrapped
        // original, and every getter in this class reads through it.
        return CBCMSMunitionPropertiesHandlers.RACKED_PROJECTILE.getPropertiesOf(this.original);
    }
}
