// Stand-in for the cannon mod's big cannon projectile that breaks apart right after firing.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class DisintegratingBigCannonProjectile extends AbstractBigCannonProjectile {
    protected DisintegratingBigCannonProjectile(EntityType<? extends DisintegratingBigCannonProjectile> type, Level level) {
        super(type, level);
    }
}
