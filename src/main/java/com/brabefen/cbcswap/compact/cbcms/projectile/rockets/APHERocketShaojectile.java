/*
 * Wraps a racked APHE rocket as a Shao projectile, taking its fuze, damage, ballistic and rack
 * settings from the racked-rocket properties of the wrapped original. The constructor caches the
 * lifetime and the explosion cooldown, and setChargePower only reapplies that lifetime. On
 * detonation it builds a ShellExplosion at the given position, with a power that depends on how
 * the projectile's age compares with the cooldown. It then hands the explosion to Create Big
 * Cannons' custom explosion handling in the current level.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.rockets;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.aphe_rocket.APHERocketProjectile;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedProjectilePropertiesComponent;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedRocketProjectileProperties;
import com.brabefen.cbcswap.compact.cbcms.projectile.AbstractRackedRocketShaojectile;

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

public class APHERocketShaojectile extends AbstractRackedRocketShaojectile{
    protected int lifetime;
    /**
     * Starts at zero and is only ever raised, by the age check in detonate, so a detonation before
     * that check passes uses zero power.
     */
    protected float explosivePower = 0;
    /**
     * Cached at construction and compared with getAge() using a strict greater-than: with a
     * cooldown of 10, a detonation at age 10 uses power 0 and one at age 11 uses the configured
     * power.
     */
    protected int explosionCooldown;

    protected APHERocketShaojectile(APHERocketProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
        this.lifetime = getAllProperties().lifetime();
        this.explosionCooldown = getAllProperties().explosionCooldown();
    }
    @Override
    protected void
    detonate(Position pos) {
        if (getAge() > explosionCooldown) // explosion power stays zero until the cooldown has passed
            explosivePower = getAllProperties().explosion().explosivePower();

        // The wrapped original is passed as the explosion's source, and the block interaction mode
        // comes from the server's damage-restriction config.
        ShellExplosion explosion = new ShellExplosion(
                this.level(),
                this.original,
                this.indirectArtilleryFire(false),
                pos.m_7096_(),
                pos.m_7098_(),
                pos.m_7094_(),
                explosivePower,
                false,
                CBCConfigs.SERVER.munitions.damageRestriction.get().explosiveInteraction()
        );
        CreateBigCannons.handleCustomExplosion(this.level(), explosion);

    }
    @Nonnull
    @Override
    protected BigCannonFuzePropertiesComponent getFuzeProperties() {
        return getAllProperties().fuze();
    }
    @Override
    public void setChargePower(float chargePower){
        // Charge power is ignored; only the cached lifetime is applied.
        this.setLifetime(this.lifetime);
    }

    @Override
    @Nonnull
    protected
    RackedProjectilePropertiesComponent getRackedProjectileProperties(){
        return getAllProperties().rackedProjectileProperties();
    }

    @Override
    @Nonnull
    public EntityDamagePropertiesComponent getDamageProperties() {
        return getAllProperties().damage();
    }

    @Override
    @Nonnull
    protected
    BallisticPropertiesComponent getBallisticProperties(){
        return getAllProperties().ballistics();
    }
    @Override
    protected RackedRocketProjectileProperties getAllProperties() {
        // Fetched again on each call, unlike lifetime and explosionCooldown, which keep their
        // construction-time values.
        return CBCMSMunitionPropertiesHandlers.RACKED_ROCKET.getPropertiesOf(original);
    }

}
