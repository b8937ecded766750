/*
 * Wraps a racked rocket as a Shao projectile, accepting the same APHERocketProjectile original
 * type as the APHE rocket and reading the same racked-rocket properties for it. The lifetime and
 * explosion cooldown are cached when the projectile is built. setChargePower reapplies only the
 * lifetime. detonate builds a ShellExplosion at the impact position, with zero power until the age
 * passes the cooldown, and passes it to Create Big Cannons' custom explosion handling.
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

public class HERocketShaojectile extends AbstractRackedRocketShaojectile{
    protected int lifetime;
    /**
     * Zero until detonate sees an age past the cooldown; once set it is never reset, so later
     * detonations keep the configured power.
     */
    protected float explosivePower = 0;
    /**
     * Strict comparison in detonate: with a cooldown of 5, age 5 gives power 0 and age 6 gives the
     * configured explosive power.
     */
    protected int explosionCooldown;

    protected HERocketShaojectile(APHERocketProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
        this.lifetime = getAllProperties().lifetime();
        this.explosionCooldown = getAllProperties().explosionCooldown();
    }
    @Override
    protected void
    detonate(Position pos) {
        if (getAge() > explosionCooldown) // explosion power stays zero until the cooldown has passed
            explosivePower = getAllProperties().explosion().explosivePower();

        // The config's explosive interaction setting decides how the blast treats blocks; the
        // wrapped original is given as the source.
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
        // The lifetime is fixed by config, so the charge power has no effect.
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
        // The racked-rocket handler resolves the properties from the wrapped original on each
        // call.
        return CBCMSMunitionPropertiesHandlers.RACKED_ROCKET.getPropertiesOf(original);
    }

}
