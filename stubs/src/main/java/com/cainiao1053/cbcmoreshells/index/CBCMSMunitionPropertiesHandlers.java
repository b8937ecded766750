// Stand-in for the more-shells add-on's property handlers: one fixed property set per projectile kind, all numbers here.
package com.cainiao1053.cbcmoreshells.index;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.config.BigCannonShellessShellProperties;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.config.ShellessInertBigCannonProperties;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedProjectileProperties;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedProjectilePropertiesComponent;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config.RackedRocketProjectileProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.MunitionPropertiesHandler;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.ExplosionPropertiesComponent;

public final class CBCMSMunitionPropertiesHandlers {
    private CBCMSMunitionPropertiesHandlers() {
    }

    public static final MunitionPropertiesHandler<ShellessInertBigCannonProperties> SHELLESS_INERT_BIG_CANNON_PROJECTILE =
            new MunitionPropertiesHandler<>(new ShellessInertBigCannonProperties(
                    new BallisticPropertiesComponent(-0.05, 0.01, false, 10.0F, 4.0, 8.0, 0.35),
                    new EntityDamagePropertiesComponent(50.0F, false, true, true, 2.0F),
                    new BigCannonProjectilePropertiesComponent(0.0F, 1.0F, true, 0.0F),
                    4.0F, 200));

    public static final MunitionPropertiesHandler<BigCannonShellessShellProperties> SHELLESS_SHELL_BIG_CANNON_PROJECTILE =
            new MunitionPropertiesHandler<>(new BigCannonShellessShellProperties(
                    new BallisticPropertiesComponent(-0.05, 0.01, false, 6.0F, 1.0, 4.0, 0.25),
                    new EntityDamagePropertiesComponent(30.0F, false, true, true, 2.0F),
                    new BigCannonProjectilePropertiesComponent(0.0F, 1.0F, true, 0.0F),
                    new BigCannonFuzePropertiesComponent(false),
                    new ExplosionPropertiesComponent(4.0F),
                    4.0F, 200));

    public static final MunitionPropertiesHandler<RackedProjectileProperties> RACKED_PROJECTILE =
            new MunitionPropertiesHandler<>(new RackedProjectileProperties(
                    new BallisticPropertiesComponent(-0.05, 0.005, false, 8.0F, 1.0, 4.0, 0.3),
                    new EntityDamagePropertiesComponent(20.0F, false, true, true, 1.0F),
                    new RackedProjectilePropertiesComponent(0.5),
                    new BigCannonFuzePropertiesComponent(false),
                    new ExplosionPropertiesComponent(6.0F),
                    600, 20));

    public static final MunitionPropertiesHandler<RackedRocketProjectileProperties> RACKED_ROCKET =
            new MunitionPropertiesHandler<>(new RackedRocketProjectileProperties(
                    new BallisticPropertiesComponent(-0.02, 0.01, false, 6.0F, 1.0, 4.0, 0.3),
                    new EntityDamagePropertiesComponent(20.0F, false, true, true, 1.0F),
                    new RackedProjectilePropertiesComponent(2.0),
                    new BigCannonFuzePropertiesComponent(false),
                    new ExplosionPropertiesComponent(4.0F),
                    200, 5));
}
