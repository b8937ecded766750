/*
 * Mixin that exposes the flak autocannon projectile's private fuze stack through FuzeGetter, so
 * callers can read it by casting the projectile.
 */
package net.mellalor.shaolib.mixin.cbcswap;

import net.minecraft.world.item.ItemStack;
import net.mellalor.shaolib.mixinduck.cbcswap.FuzeGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakAutocannonProjectile;

@Mixin(FlakAutocannonProjectile.class)
public class MixinFlakAutocannonProjectile implements FuzeGetter {
    @Shadow(remap = false) private ItemStack fuze;

    @Override
    public ItemStack shaosProjectileLib$getFuze() {
        return fuze;
    }
}
