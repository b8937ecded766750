/*
 * Mixin that exposes the shelless fuzed big cannon projectile's private fuze stack through
 * FuzeGetter, the same interface the other fuzed mixins use.
 */
package net.mellalor.shaolib.mixin.cbcswap;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessFuzedBigCannonProjectile;

import net.minecraft.world.item.ItemStack;
import net.mellalor.shaolib.mixinduck.cbcswap.FuzeGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ShellessFuzedBigCannonProjectile.class)
public class MixinShellessFuzedBigCannonProjectile implements FuzeGetter {

    @Shadow(remap = false) private ItemStack fuze;

    @Override
    public ItemStack shaosProjectileLib$getFuze() {
        return fuze;
    }
}
