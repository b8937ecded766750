/*
 * Mixin that exposes the autocannon projectile's protected remaining-age counter through
 * AbstractAutocannonProjectileAccessor.
 */
package net.mellalor.shaolib.mixin.cbcswap;

import net.mellalor.shaolib.mixinduck.cbcswap.AbstractAutocannonProjectileAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;

@Mixin(AbstractAutocannonProjectile.class)
public class MixinAbstractAutocannonProjectile implements AbstractAutocannonProjectileAccessor {
    /**
     * Set to remap = false because the target belongs to another mod, whose field names are not
     * remapped.
     */
    @Shadow(remap = false)
    protected int ageRemaining;

    @Override
    public int shaosProjectileLib$ageRemaining() {
        return ageRemaining;
    }
}
