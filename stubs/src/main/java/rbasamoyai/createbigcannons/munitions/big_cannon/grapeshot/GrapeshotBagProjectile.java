// Stand-in for the cannon mod's GrapeshotBagProjectile: a bag of grapeshot, with the BAG_OF_GRAPESHOT properties.
package rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.big_cannon.DisintegratingBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class GrapeshotBagProjectile extends DisintegratingBigCannonProjectile {
    public GrapeshotBagProjectile(EntityType<? extends GrapeshotBagProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public EntityDamagePropertiesComponent getDamageProperties() {
        return EntityDamagePropertiesComponent.DEFAULT;
    }

    @Override
    protected BallisticPropertiesComponent getBallisticProperties() {
        return BallisticPropertiesComponent.DEFAULT;
    }

    @Override
    protected BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return CBCMunitionPropertiesHandlers.BAG_OF_GRAPESHOT.getPropertiesOf(this).bigCannonProperties();
    }
}
