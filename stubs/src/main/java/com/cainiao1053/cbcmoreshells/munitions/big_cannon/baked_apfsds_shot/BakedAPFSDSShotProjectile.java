// Stand-in for the more-shells add-on's BakedAPFSDSShotProjectile: a baked fin-stabilised discarding-sabot shot.
package com.cainiao1053.cbcmoreshells.munitions.big_cannon.baked_apfsds_shot;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessInertBigCannonProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class BakedAPFSDSShotProjectile extends ShellessInertBigCannonProjectile {
    public BakedAPFSDSShotProjectile(EntityType<? extends BakedAPFSDSShotProjectile> type, Level level) {
        super(type, level);
    }
}
