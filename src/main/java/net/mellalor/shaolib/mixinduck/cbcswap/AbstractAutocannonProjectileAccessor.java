/*
 * Declares one prefixed int getter, marked with Mixin's @Unique annotation, for callers that cast.
 */
package net.mellalor.shaolib.mixinduck.cbcswap;

import org.spongepowered.asm.mixin.Unique;

public interface AbstractAutocannonProjectileAccessor {

    @Unique
    int shaosProjectileLib$ageRemaining();

}
