/*
 * Base for fuzed rounds fired from a rack. It gives every instance the same zero-charge cannon
 * properties and counts ticks toward a lifetime. Each tick first runs the inherited fuzed-shell
 * tick, then advances age and discards the round once age reaches maxAge. setLifetime may be
 * called at any point and only moves that limit. The launch speed is read from the subclass's
 * racked properties through initialVelocity.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile;

import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.FuzedRackedProjectile;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedProjectilePropertiesComponent;
import com.brabefen.cbcswap.projectile.FuzedBigCannonShaojectile;
import javax.annotation.Nonnull;
import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import org.jetbrains.annotations.NotNull;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;

/**
 * Fuzed bomb or rocket launched from a rack. It counts its age in ticks and is discarded once the
 * age reaches its lifetime.
 */
public abstract class FuzedRackedShaojectile extends FuzedBigCannonShaojectile {

    /**
     * Racked rounds are not loaded with charges: no added charge power or recoil, no squib.
     */
    private static final BigCannonProjectilePropertiesComponent RACKED_CANNON_PROPERTIES =
            new BigCannonProjectilePropertiesComponent(0, 0, false, 0);

    /**
     * Counts completed ticks from zero; it is raised only in tick, after the inherited tick has
     * run.
     */
    protected int age = 0;
    /**
     * No limit until setLifetime is called.
     */
    protected int maxAge = Integer.MAX_VALUE;

    protected FuzedRackedShaojectile(@NotNull FuzedRackedProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    public int getAge() {
        return age;
    }

    public void setLifetime(int lifetime) {
        maxAge = lifetime;
    }

    /**
     * The speed the rack launches the round at.
     */
    public double initialVelocity() {
        return getRackedProjectileProperties().initialVelocity();
    }

    @Override
    public void tick() {
        super.tick();
        // Example: after setLifetime(3), age becomes 1, 2 and 3 and the round is discarded on the
        // third tick. A lifetime of 0 or less discards it on the first tick, as does one set below
        // the current age.
        if (++age >= maxAge) discard();
    }

    @Override
    protected @Nonnull BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        // Returns the shared constant instead of asking a subclass, so every racked round reports
        // no charge power, recoil or squib.
        return RACKED_CANNON_PROPERTIES;
    }

    @Nonnull
    protected abstract RackedProjectilePropertiesComponent getRackedProjectileProperties();
}
