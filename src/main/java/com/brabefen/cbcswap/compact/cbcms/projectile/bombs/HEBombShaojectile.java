/*
 * Wraps the addon's HE bomb as a fuzed racked shaojectile, taking fuze, damage, ballistic and
 * racked settings from the racked projectile properties of the wrapped original. The constructor
 * caches the lifetime and explosion cooldown, and setChargePower applies that lifetime no matter
 * what power it receives. detonate reads the entity's age: before the cooldown has passed, the
 * Create Big Cannons shell explosion it builds has zero power, and afterwards it uses the
 * configured explosive power.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.bombs;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedProjectileProperties;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedProjectilePropertiesComponent;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.he_bomb.HEBombProjectile;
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

public class HEBombShaojectile extends FuzedRackedShaojectile {

    /**
     * Lifetime snapshot from construction, reused by setChargePower.
     */
    protected int lifetime;
    /**
     * Remains 0 for early detonations. After the first detonation past the cooldown it holds the
     * configured power.
     */
    protected float explosivePower = 0F;
    protected int explosionCooldown;

    protected HEBombShaojectile(HEBombProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
        lifetime = getAllProperties().lifetime();
        // Stored as plain ints so detonate and setChargePower can use them without another
        // property lookup.
        explosionCooldown = getAllProperties().explosionCooldown();
    }

    @Override
    protected void detonate(Position pPos) {
        // Explodes with zero power until the cooldown has passed
        if (getAge() > explosionCooldown) {
            // Strictly greater than. For example, with a cooldown of 5, age 5 gives power 0 and
            // age 6 gives the configured power.
            explosivePower = getAllProperties().explosion().explosivePower();
        }

        // The blast is attributed to the wrapped original at pPos's coordinates. Its
        // explosive-interaction mode is read from the server damage-restriction config at the
        // moment of detonation.
        ShellExplosion explosion = new ShellExplosion(this.level(), this.original, this.indirectArtilleryFire(false),
                pPos.m_7096_(),
                pPos.m_7098_(),
                pPos.m_7094_(),
                explosivePower,
                false,
                CBCConfigs.SERVER.munitions.damageRestriction.get().explosiveInteraction());
        // The explosion only goes to Create Big Cannons, together with this level, once it is
        // fully built.
        CreateBigCannons.handleCustomExplosion(this.level(), explosion);
    }

    @Override
    protected @Nonnull BigCannonFuzePropertiesComponent getFuzeProperties() {
        return this.getAllProperties().fuze();
    }

    @Override
    public void setChargePower(float power) {
        // Ignores power, so the bomb's lifetime is fixed by its config.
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
        // Fresh lookup from the racked projectile handler on each call, keyed by the wrapped
        // original.
        return CBCMSMunitionPropertiesHandlers.RACKED_PROJECTILE.getPropertiesOf(this.original);
    }
}
