/*
 * Turns a CBC grapeshot bag into a projectile that breaks up into a cone of grapeshot
 * sub-projectiles. When it disintegrates, it spawns that cone at its current position along its
 * current velocity. The count and spread come from the bag's grapeshot-burst settings. Each call
 * looks up those settings again from CBC's handler for the wrapped original. Only the big-cannon
 * settings come from that lookup; damage and ballistics use fixed defaults.
 */
package com.brabefen.cbcswap.projectile.shrapnel;

import com.brabefen.cbcswap.index.CBCSWAPEntities;
import com.brabefen.cbcswap.projectile.DisintegratingBigCannonShaojectile;
import com.brabefen.cbcswap.projectile.burst.CBCShaojectileBurst;
import com.brabefen.cbcswap.projectile.burst.GrapeshotShaoBurst;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot.GrapeshotBagProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot.GrapeshotBagProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot.GrapeshotBurst;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.fragment_burst.ProjectileBurstParentPropertiesComponent;

public class GrapeshotBagShaojectile extends DisintegratingBigCannonShaojectile {
    public GrapeshotBagShaojectile(
            @NotNull GrapeshotBagProjectile original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    ){
        super(original, type, level);
    }

    @Override
    protected void disintegrate(){
        // The settings are read when the bag breaks up, not stored on the entity.
        ProjectileBurstParentPropertiesComponent properties = getAllProperties().grapeshotBurst();
        // Each time the supplier runs, it makes a new CBC GrapeshotBurst entity in this level and
        // wraps it as a GrapeshotShaoBurst of the GRAPE type.
        CBCShaojectileBurst.spawnConeBurst(
                level(),
                () -> new GrapeshotShaoBurst(
                        new GrapeshotBurst(CBCEntityTypes.GRAPESHOT_BURST.get(), level),
                        CBCSWAPEntities.GRAPE,
                        level()
                ),
                position(),
                velocity(),
                properties.burstProjectileCount(),
                properties.burstSpread()
        );
    }

    @Override
    public @NotNull EntityDamagePropertiesComponent getDamageProperties() {
        // This returns the shared default instead of a configured value, so no damage settings are
        // read for the bag itself.
        return EntityDamagePropertiesComponent.DEFAULT;
    }

    @Override
    protected @Nonnull BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return getAllProperties().bigCannonProperties();
    }

    @Override
    protected @NotNull BallisticPropertiesComponent getBallisticProperties() {
        return BallisticPropertiesComponent.DEFAULT;
    }

    /**
     * There is no caching: each getter call that reaches this runs a fresh lookup keyed on the
     * wrapped CBC projectile.
     */
    protected GrapeshotBagProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.BAG_OF_GRAPESHOT.getPropertiesOf(original);
    }
}
