// Stand-in for the cannon mod's impact fuzes: detonate on any impact.
package rbasamoyai.createbigcannons.munitions.fuzes;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

public class ImpactFuzeItem extends FuzeItem {
    public ImpactFuzeItem(Properties properties) {
        super(properties);
    }

    /**
     * Always detonates here; the mod's impact fuze rolls a configured chance.
     */
    @Override
    public boolean onProjectileImpact(ItemStack stack, AbstractCannonProjectile projectile, HitResult result,
                                      AbstractCannonProjectile.ImpactResult impactResult, boolean baseFuze) {
        return true;
    }
}
