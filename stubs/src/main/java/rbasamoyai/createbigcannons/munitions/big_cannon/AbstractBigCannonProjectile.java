// Stand-in for the cannon mod's big cannon projectile entity: tracer stack and big cannon properties.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;

public abstract class AbstractBigCannonProjectile extends AbstractCannonProjectile {
    private ItemStack tracer = ItemStack.f_41583_;

    protected AbstractBigCannonProjectile(EntityType<? extends AbstractBigCannonProjectile> type, Level level) {
        super(type, level);
    }

    public ItemStack getTracer() {
        return tracer;
    }

    public void setTracer(ItemStack tracer) {
        this.tracer = tracer;
    }

    protected abstract BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties();

    public enum TrailType {
        NONE,
        LONG,
        SHORT
    }
}
