/*
 * Mixin that records the last charge power passed to AbstractCannonProjectile.setChargePower and
 * exposes it through PowerGetter.
 */
package net.mellalor.shaolib.mixin.cbcswap;

import net.mellalor.shaolib.mixinduck.cbcswap.PowerGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

@Mixin(AbstractCannonProjectile.class)
public class MixinAbstractCannonProjectile implements PowerGetter {
    @Unique private float shaolib$currentPower;

    /**
     * Injecting at HEAD captures the argument before the original body runs; until the first call,
     * the getter returns the float default 0.
     */
    @Inject(
            method = "setChargePower",
            at = @At("HEAD"),
            remap = false
    )
    public void recordChargePower(float power, CallbackInfo ci){
        this.shaolib$currentPower = power;
    }

    @Override
    public float shaosProjectileLib$getChargePower(){
        return this.shaolib$currentPower;
    }


}
