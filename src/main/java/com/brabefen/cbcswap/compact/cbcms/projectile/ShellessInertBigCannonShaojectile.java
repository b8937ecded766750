/*
 * Base for shell-less inert rounds, built on the plain big-cannon base with no fuze. It counts a
 * lifetime down: ageRemaining starts unlimited, setLifetime replaces it, and each tick runs the
 * inherited tick before decrementing and discarding at zero.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessInertBigCannonProjectile;
import com.brabefen.cbcswap.projectile.AbstractBigCannonShaojectile;
import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import org.jetbrains.annotations.NotNull;

/**
 * Shell-less inert shot. Subclasses set tooManyCharges and reset the lifetime in setChargePower;
 * the round is discarded once its lifetime has run out.
 */
public abstract class ShellessInertBigCannonShaojectile extends AbstractBigCannonShaojectile {

    protected boolean tooManyCharges = false;
    /**
     * Ticks left before the round is discarded; no limit until setLifetime is called.
     */
    protected int ageRemaining = Integer.MAX_VALUE;

    protected ShellessInertBigCannonShaojectile(@NotNull ShellessInertBigCannonProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    public void setLifetime(int lifetime) {
        ageRemaining = lifetime;
    }

    @Override
    public void tick() {
        super.tick();
        // Example: setLifetime(2) leaves 1 after the first tick and discards on the second.
        // Because the check is <= 0, a lifetime of 0 or less discards on the first tick.
        if (--ageRemaining <= 0) discard();
    }
}
