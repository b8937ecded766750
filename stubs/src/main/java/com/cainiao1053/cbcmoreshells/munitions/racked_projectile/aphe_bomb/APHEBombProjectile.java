// Stand-in for the more-shells add-on's APHEBombProjectile: an armour-piercing high-explosive racked bomb.
package com.cainiao1053.cbcmoreshells.munitions.racked_projectile.aphe_bomb;

import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.FuzedRackedProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class APHEBombProjectile extends FuzedRackedProjectile {
    public APHEBombProjectile(EntityType<? extends APHEBombProjectile> type, Level level) {
        super(type, level);
    }
}
