// Stand-in for the cannon mod's item index: the impact fuzes.
package rbasamoyai.createbigcannons.index;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import rbasamoyai.createbigcannons.munitions.fuzes.ImpactFuzeItem;

public class CBCItems {
    public static final Entry IMPACT_FUZE = new Entry(new ImpactFuzeItem(new Item.Properties()));
    public static final Entry DELAYED_IMPACT_FUZE = new Entry(new ImpactFuzeItem(new Item.Properties()));

    public record Entry(Item get) {
        public ItemStack asStack() {
            return new ItemStack(get);
        }
    }
}
