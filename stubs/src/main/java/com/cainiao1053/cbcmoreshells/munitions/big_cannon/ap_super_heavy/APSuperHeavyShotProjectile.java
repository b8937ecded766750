// Stand-in for the more-shells add-on's APSuperHeavyShotProjectile: a super-heavy armour-piercing shot.
package com.cainiao1053.cbcmoreshells.munitions.big_cannon.ap_super_heavy;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessInertBigCannonProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class APSuperHeavyShotProjectile extends ShellessInertBigCannonProjectile {
    public APSuperHeavyShotProjectile(EntityType<? extends APSuperHeavyShotProjectile> type, Level level) {
        super(type, level);
    }
}
