// Stand-in for the more-shells add-on's APFSDSShotProjectile: a fin-stabilised discarding-sabot shot.
package com.cainiao1053.cbcmoreshells.munitions.big_cannon.apfsds_shot;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessInertBigCannonProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class APFSDSShotProjectile extends ShellessInertBigCannonProjectile {
    public APFSDSShotProjectile(EntityType<? extends APFSDSShotProjectile> type, Level level) {
        super(type, level);
    }
}
