/*
 * Declares one prefixed getter returning an ItemStack, for callers that cast to this interface.
 */
package net.mellalor.shaolib.mixinduck.cbcswap;

import net.minecraft.world.item.ItemStack;

public interface FuzeGetter {

    ItemStack shaosProjectileLib$getFuze();
}
