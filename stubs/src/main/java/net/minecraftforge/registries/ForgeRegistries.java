// Stand-in for Forge's ForgeRegistries: the game registries the mod registers into.
package net.minecraftforge.registries;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    /**
     * Registers nothing and holds no entries in this stub, unlike Forge, whose registries store
     * and look up blocks and items.
     */
    public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>() {};
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>() {};
}
