// Stand-in for the cannon mod's FluidShellProjectile: a fluid shell, with the FLUID_SHELL properties.
package rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class FluidShellProjectile extends FuzedBigCannonProjectile {
    public FluidShellProjectile(EntityType<? extends FluidShellProjectile> type, Level level) {
        super(type, level);
    }

    private FluidShellProperties properties() {
        return CBCMunitionPropertiesHandlers.FLUID_SHELL.getPropertiesOf(this);
    }

    @Override
    public EntityDamagePropertiesComponent getDamageProperties() {
        return properties().damage();
    }

    @Override
    protected BallisticPropertiesComponent getBallisticProperties() {
        return properties().ballistics();
    }

    @Override
    protected BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return properties().bigCannonProperties();
    }
}
