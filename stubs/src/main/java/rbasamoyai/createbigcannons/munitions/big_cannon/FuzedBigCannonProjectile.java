// Stand-in for the cannon mod's fuzed big cannon shell entity: holds its fuze stack.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class FuzedBigCannonProjectile extends AbstractBigCannonProjectile {
    private ItemStack fuze = ItemStack.f_41583_;

    protected FuzedBigCannonProjectile(EntityType<? extends FuzedBigCannonProjectile> type, Level level) {
        super(type, level);
    }

    public void setFuze(ItemStack fuze) {
        this.fuze = fuze;
    }
}
