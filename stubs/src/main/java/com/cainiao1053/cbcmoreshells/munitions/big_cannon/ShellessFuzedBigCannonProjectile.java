// Stand-in for the more-shells add-on's shell-less fuzed shell entity: its own fuze stack, properties from SHELLESS_SHELL_BIG_CANNON_PROJECTILE.
package com.cainiao1053.cbcmoreshells.munitions.big_cannon;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public abstract class ShellessFuzedBigCannonProjectile extends FuzedBigCannonProjectile {
    private ItemStack fuze = ItemStack.f_41583_;

    protected ShellessFuzedBigCannonProjectile(EntityType<? extends ShellessFuzedBigCannonProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void setFuze(ItemStack fuze) {
        this.fuze = fuze;
    }

    @Override
    public EntityDamagePropertiesComponent getDamageProperties() {
        return CBCMSMunitionPropertiesHandlers.SHELLESS_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(this).damage();
    }

    @Override
    protected BallisticPropertiesComponent getBallisticProperties() {
        return CBCMSMunitionPropertiesHandlers.SHELLESS_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(this).ballistics();
    }

    @Override
    protected BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return CBCMSMunitionPropertiesHandlers.SHELLESS_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(this).bigCannonProperties();
    }
}
