// Stand-in for the cannon mod's fuze item: hooks a fuzed projectile asks whether to detonate (all false here).
package rbasamoyai.createbigcannons.munitions.fuzes;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.ProjectileContext;

public class FuzeItem extends Item {
    public FuzeItem(Properties properties) {
        super(properties);
    }

    public boolean onProjectileTick(ItemStack stack, AbstractCannonProjectile projectile) {
        return false;
    }

    public boolean onProjectileImpact(ItemStack stack, AbstractCannonProjectile projectile, HitResult result,
                                      AbstractCannonProjectile.ImpactResult impactResult, boolean baseFuze) {
        return false;
    }

    public boolean onProjectileClip(ItemStack stack, AbstractCannonProjectile projectile, Vec3 start, Vec3 end,
                                    ProjectileContext ctx, boolean baseFuze) {
        return false;
    }

    public boolean canLingerInGround(ItemStack stack, AbstractCannonProjectile projectile) {
        return false;
    }
}
