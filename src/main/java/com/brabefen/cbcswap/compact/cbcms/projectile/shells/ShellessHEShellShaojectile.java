/*
 * Server-side replacement entity for a shelless HE shell: it wraps a ShellessHEShellProjectile and
 * reads every setting it needs (fuze, ballistics, damage, cannon properties, lifetime, charge
 * limit and explosive power) from the shelless-shell properties handler, keyed by that original
 * projectile. Nothing is copied into fields except lifetime, so the getters always follow the
 * handler's entry for the wrapped original. When detonate is called, it turns the configured
 * explosive power into a ShellExplosion and hands it to Create Big Cannons for the current level.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.shells;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.config.BigCannonShellessShellProperties;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.shelless_he_shell.ShellessHEShellProjectile;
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

public class ShellessHEShellShaojectile extends ShellessFuzedBigCannonShaojectile {

    /**
     * Field initializers run after the superclass constructor returns, so this lookup sees
     * whatever original holds once super(...) has run; the value is read once per entity and
     * reused by setChargePower.
     */
    protected int lifetime = getAllProperties().lifetime();

    public ShellessHEShellShaojectile(@NotNull ShellessHEShellProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    protected void detonate(Position position) {
        // The blast is centred on the given position's coordinates and sized by the configured
        // explosive power; its block interaction follows the server damage-restriction config, so
        // changing that setting changes how every shelless HE blast treats blocks.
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
        // The explosion object is only built above; this call passes it to Create Big Cannons to
        // be carried out in this level.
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
        // A negative maxCharges turns the check off; otherwise the flag is set only when power
        // strictly exceeds it, e.g. maxCharges 4 with power 5 sets it, while power 4 leaves it
        // false.
        this.tooManyCharges = maxCharges >= 0 && power > maxCharges;
        // The lifetime comes from the properties, not from power, so every charge level ends up
        // with the same lifetime.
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
        // Looked up on every call instead of cached, so each getter above reflects the handler's
        // current entry for this original.
        return CBCMSMunitionPropertiesHandlers.SHELLESS_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(original);
    }

}
