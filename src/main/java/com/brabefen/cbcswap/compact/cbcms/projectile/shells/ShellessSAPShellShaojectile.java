/*
 * Server-side replacement entity for a shelless SAP shell, built around a
 * ShellessSAPShellProjectile whose settings all come from the same shelless-shell properties
 * handler used for the HE variant. Fuze, ballistics, damage and cannon properties are fetched
 * through getAllProperties on demand, while lifetime is read once at construction. Detonation
 * produces a ShellExplosion of the configured power and passes it to Create Big Cannons, and
 * setChargePower only checks the charge limit and reapplies the stored lifetime.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.shells;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.config.BigCannonShellessShellProperties;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.shelless_sap_shell.ShellessSAPShellProjectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.ShellessFuzedBigCannonShaojectile;

import javax.annotation.Nonnull;

import net.minecraft.core.Position;
import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.munitions.ShellExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class ShellessSAPShellShaojectile extends ShellessFuzedBigCannonShaojectile {

    /**
     * Initialized after the superclass constructor, so getAllProperties sees the original set up
     * by super(...); setChargePower reuses this cached value instead of looking it up again.
     */
    protected int lifetime = getAllProperties().lifetime();

    public ShellessSAPShellShaojectile(@NotNull ShellessSAPShellProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    protected void detonate(Position position) {
        // Explosive power comes from the SAP shell's explosion properties, and block interaction
        // from the server damage-restriction config, read fresh at each detonation.
        ShellExplosion explosion = new ShellExplosion(
                level(),
                original,
                indirectArtilleryFire(false),
                position.m_7096_(),
                position.m_7098_(),
                position.m_7094_(),
                getAllProperties().explosion().explosivePower(),
                false,
                CBCConfigs.SERVER.munitions.damageRestriction.get().explosiveInteraction()
        );
        // Building the ShellExplosion does nothing on its own; this call has Create Big Cannons
        // run it in this level.
        CreateBigCannons.handleCustomExplosion(this.level(), explosion);
    }

    @Nonnull
    @Override
    protected BigCannonFuzePropertiesComponent getFuzeProperties() {
        return getAllProperties().fuze();
    }

    @Override
    public void setChargePower(float power) {
        float maxCharges = getAllProperties().maxCharges();
        // maxCharges below zero means no limit; with maxCharges 2, a power of 3 marks too many
        // charges and a power of 2 does not.
        this.tooManyCharges = maxCharges >= 0 && power > maxCharges;
        // Charge power does not affect lifetime here; the value read at construction is applied
        // whatever power arrives.
        setLifetime(lifetime);
    }

    @Override
    @Nonnull
    protected BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return getAllProperties().bigCannonProperties();
    }

    @Nonnull
    @Override
    public EntityDamagePropertiesComponent getDamageProperties() {
        return getAllProperties().damage();
    }

    @Nonnull
    @Override
    protected BallisticPropertiesComponent getBallisticProperties() {
        return getAllProperties().ballistics();
    }

    protected BigCannonShellessShellProperties getAllProperties() {
        // Not cached, so a change in the handler's entry for this original shows up in the next
        // getter call.
        return CBCMSMunitionPropertiesHandlers.SHELLESS_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(original);
    }

}
