// Stand-in for the more-shells add-on's BaguetteShotProjectile: a baguette-shaped inert shot.
package com.cainiao1053.cbcmoreshells.munitions.big_cannon.baguette_shot;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessInertBigCannonProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class BaguetteShotProjectile extends ShellessInertBigCannonProjectile {
    public BaguetteShotProjectile(EntityType<? extends BaguetteShotProjectile> type, Level level) {
        super(type, level);
    }
}
