// Stand-in for the more-shells add-on's APBCShotProjectile: an armour-piercing ballistic-capped shot.
package com.cainiao1053.cbcmoreshells.munitions.big_cannon.apbc_shot;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessInertBigCannonProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class APBCShotProjectile extends ShellessInertBigCannonProjectile {
    public APBCShotProjectile(EntityType<? extends APBCShotProjectile> type, Level level) {
        super(type, level);
    }
}
