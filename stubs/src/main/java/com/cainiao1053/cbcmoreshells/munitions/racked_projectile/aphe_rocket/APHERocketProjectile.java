// Stand-in for the more-shells add-on's APHERocketProjectile: an armour-piercing high-explosive racked rocket, properties from RACKED_ROCKET.
package com.cainiao1053.cbcmoreshells.munitions.racked_projectile.aphe_rocket;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.FuzedRackedProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class APHERocketProjectile extends FuzedRackedProjectile {
    public APHERocketProjectile(EntityType<? extends APHERocketProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public EntityDamagePropertiesComponent getDamageProperties() {
        return CBCMSMunitionPropertiesHandlers.RACKED_ROCKET.getPropertiesOf(this).damage();
    }

    @Override
    protected BallisticPropertiesComponent getBallisticProperties() {
        return CBCMSMunitionPropertiesHandlers.RACKED_ROCKET.getPropertiesOf(this).ballistics();
    }
}
