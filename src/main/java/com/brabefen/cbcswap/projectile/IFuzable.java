/*
 * Read and write access to a projectile's fuze item stack.
 */
package com.brabefen.cbcswap.projectile;

import net.minecraft.world.item.ItemStack;

public interface IFuzable {
     void setFuze(ItemStack stack);
     ItemStack getFuze();
}
