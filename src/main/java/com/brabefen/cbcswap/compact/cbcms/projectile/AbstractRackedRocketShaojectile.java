/*
 * Racked rocket that adds one more abstract hook, getAllProperties, for its rocket properties.
 * Lifetime counting, launch speed and the zero-charge cannon properties all come unchanged from
 * the fuzed racked base.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile;

import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.FuzedRackedProjectile;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedRocketProjectileProperties;
import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import org.jetbrains.annotations.NotNull;

/**
 * Racked rocket; its properties come from the rocket handler.
 */
public abstract class AbstractRackedRocketShaojectile extends FuzedRackedShaojectile {

    protected AbstractRackedRocketShaojectile(@NotNull FuzedRackedProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    /**
     * Kept apart from getRackedProjectileProperties, which the base class reads for the launch
     * speed, so a concrete rocket must supply both.
     */
    protected abstract RackedRocketProjectileProperties getAllProperties();
}
