/*
 * Declares an item type that adds nothing beyond the base Item constructor.
 */
package net.mellalor.shaolib.test.cache_test;

import net.minecraft.world.item.Item;

public class CacheCheckToken extends Item {
    public CacheCheckToken(Properties pProperties) {
        super(pProperties);
    }
}
