// Stand-in for the more-shells add-on's ShellessAPShotProjectile: a shell-less armour-piercing shot.
package com.cainiao1053.cbcmoreshells.munitions.big_cannon.shellless_ap_shot;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessInertBigCannonProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ShellessAPShotProjectile extends ShellessInertBigCannonProjectile {
    public ShellessAPShotProjectile(EntityType<? extends ShellessAPShotProjectile> type, Level level) {
        super(type, level);
    }
}
