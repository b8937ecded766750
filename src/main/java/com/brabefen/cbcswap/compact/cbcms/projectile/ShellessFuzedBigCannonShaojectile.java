/*
 * Base for shell-less fuzed shells that counts a lifetime down instead of up. ageRemaining starts
 * unlimited and setLifetime replaces it. Each tick runs the inherited fuzed-shell tick before
 * decrementing, and the shell is discarded when the count reaches zero.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessFuzedBigCannonProjectile;
import com.brabefen.cbcswap.projectile.FuzedBigCannonShaojectile;
import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import org.jetbrains.annotations.NotNull;

/**
 * Shell-less fuzed shell. Subclasses set tooManyCharges and reset the lifetime in setChargePower;
 * the shell is discarded once its lifetime has run out.
 */
public abstract class ShellessFuzedBigCannonShaojectile extends FuzedBigCannonShaojectile {

    protected boolean tooManyCharges = false;
    /**
     * Ticks left before the shell is discarded; no limit until setLifetime is called.
     */
    protected int ageRemaining = Integer.MAX_VALUE;

    protected ShellessFuzedBigCannonShaojectile(@NotNull ShellessFuzedBigCannonProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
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
