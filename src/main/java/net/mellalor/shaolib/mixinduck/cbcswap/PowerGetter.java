/*
 * Declares one prefixed getter returning a float charge value, for callers that cast to this
 * interface.
 */
package net.mellalor.shaolib.mixinduck.cbcswap;

public interface PowerGetter {

    float shaosProjectileLib$getChargePower();
}
