// Stand-in for the more-shells add-on's HEBombProjectile: a high-explosive racked bomb.
package com.cainiao1053.cbcmoreshells.munitions.racked_projectile.he_bomb;

import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.FuzedRackedProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HEBombProjectile extends FuzedRackedProjectile {
    public HEBombProjectile(EntityType<? extends HEBombProjectile> type, Level level) {
        super(type, level);
    }
}
