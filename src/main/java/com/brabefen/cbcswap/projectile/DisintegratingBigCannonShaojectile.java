/*
 * Big cannon projectile whose tick runs the inherited tick, then the subclass's disintegrate, then
 * discard, so disintegrate sees the state that the inherited tick left behind.
 */
package com.brabefen.cbcswap.projectile;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.munitions.big_cannon.DisintegratingBigCannonProjectile;

public abstract class DisintegratingBigCannonShaojectile extends AbstractBigCannonShaojectile {
    protected DisintegratingBigCannonShaojectile(
            @NotNull DisintegratingBigCannonProjectile original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    )
    {
        super(original, type, level);
    }

    @Override
    public void tick() {
        super.tick();
        disintegrate();
        discard();
    }


    protected abstract void disintegrate();


}
