// Stand-in for the cannon mod's FlakAutocannonProjectile: a flak autocannon round holding its fuze, with the FLAK_AUTOCANNON properties.
package rbasamoyai.createbigcannons.munitions.autocannon.flak;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class FlakAutocannonProjectile extends AbstractAutocannonProjectile {
    private ItemStack fuze = ItemStack.f_41583_;

    public FlakAutocannonProjectile(EntityType<? extends FlakAutocannonProjectile> type, Level level) {
        super(type, level);
    }

    private FlakAutocannonProjectileProperties properties() {
        return CBCMunitionPropertiesHandlers.FLAK_AUTOCANNON.getPropertiesOf(this);
    }

    @Override
    public EntityDamagePropertiesComponent getDamageProperties() {
        return properties().damage();
    }

    @Override
    protected BallisticPropertiesComponent getBallisticProperties() {
        return properties().ballistics();
    }

    public void setFuze(ItemStack fuze) {
        this.fuze = fuze;
    }
}
