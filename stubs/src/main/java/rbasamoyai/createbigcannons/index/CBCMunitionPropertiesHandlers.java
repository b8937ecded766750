// Stand-in for the cannon mod's munition properties index: one property set per projectile kind, all numbers here.
package rbasamoyai.createbigcannons.index;

import rbasamoyai.createbigcannons.munitions.autocannon.config.InertAutocannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakAutocannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonCommonShellProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.InertBigCannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.drop_mortar_shell.DropMortarShellProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell.FluidShellProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot.GrapeshotBagProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelShellProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeShellProperties;
import rbasamoyai.createbigcannons.munitions.config.MunitionPropertiesHandler;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.ExplosionPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.fragment_burst.ProjectileBurstParentPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.fragment_burst.ProjectileBurstProperties;

public class CBCMunitionPropertiesHandlers {
    // gravity, drag, quadratic drag, durability mass, penetration, toughness, deflection
    private static final BallisticPropertiesComponent SHELL_BALLISTICS = new BallisticPropertiesComponent(-0.05, 0.01, false, 8, 1, 2, 0.3);
    private static final BallisticPropertiesComponent SHOT_BALLISTICS = new BallisticPropertiesComponent(-0.05, 0.01, false, 12, 4, 10, 0.4);
    private static final BallisticPropertiesComponent AUTOCANNON_BALLISTICS = new BallisticPropertiesComponent(-0.025, 0.01, false, 1, 1, 1, 0.25);
    private static final BallisticPropertiesComponent FRAGMENT_BALLISTICS = new BallisticPropertiesComponent(-0.025, 0.02, true, 1, 0, 0, 0);
    // damage, ignores armour, ignores invulnerability, renders invulnerable, knockback
    private static final EntityDamagePropertiesComponent SHELL_DAMAGE = new EntityDamagePropertiesComponent(30, false, true, true, 2);
    private static final EntityDamagePropertiesComponent SHOT_DAMAGE = new EntityDamagePropertiesComponent(50, false, true, true, 2);
    private static final EntityDamagePropertiesComponent AUTOCANNON_DAMAGE = new EntityDamagePropertiesComponent(8, false, true, false, 0.5f);
    private static final EntityDamagePropertiesComponent FRAGMENT_DAMAGE = new EntityDamagePropertiesComponent(5, false, true, false, 0.1f);
    // added charge power, minimum charge power, can squib, added recoil
    private static final BigCannonProjectilePropertiesComponent BIG_CANNON = new BigCannonProjectilePropertiesComponent(0, 1, true, 1);
    private static final BigCannonFuzePropertiesComponent NOSE_FUZE = new BigCannonFuzePropertiesComponent(false);

    /**
     * Each handler holds one set of properties fixed in code, where the mod loads munition
     * properties from data files.
     */
    public static final MunitionPropertiesHandler<BigCannonCommonShellProperties> COMMON_SHELL_BIG_CANNON_PROJECTILE = new MunitionPropertiesHandler<>(
            new BigCannonCommonShellProperties(SHELL_BALLISTICS, SHELL_DAMAGE, BIG_CANNON, NOSE_FUZE, new ExplosionPropertiesComponent(4)));
    public static final MunitionPropertiesHandler<InertBigCannonProjectileProperties> INERT_BIG_CANNON_PROJECTILE = new MunitionPropertiesHandler<>(
            new InertBigCannonProjectileProperties(SHOT_BALLISTICS, SHOT_DAMAGE, BIG_CANNON));
    public static final MunitionPropertiesHandler<DropMortarShellProperties> DROP_MORTAR_SHELL = new MunitionPropertiesHandler<>(
            new DropMortarShellProperties(SHELL_BALLISTICS, SHELL_DAMAGE, BIG_CANNON, NOSE_FUZE, 6, 2));
    public static final MunitionPropertiesHandler<FluidShellProperties> FLUID_SHELL = new MunitionPropertiesHandler<>(
            new FluidShellProperties(SHELL_BALLISTICS, SHELL_DAMAGE, BIG_CANNON, NOSE_FUZE, new ExplosionPropertiesComponent(2), 250, 125, 0.5));
    public static final MunitionPropertiesHandler<SmokeShellProperties> SMOKE_SHELL = new MunitionPropertiesHandler<>(
            new SmokeShellProperties(SHELL_BALLISTICS, SHELL_DAMAGE, BIG_CANNON, NOSE_FUZE, 300, 10));
    public static final MunitionPropertiesHandler<ShrapnelShellProperties> SHRAPNEL_SHELL = new MunitionPropertiesHandler<>(
            new ShrapnelShellProperties(SHELL_BALLISTICS, SHELL_DAMAGE, BIG_CANNON, NOSE_FUZE, new ExplosionPropertiesComponent(2),
                    new ProjectileBurstParentPropertiesComponent(50, 0.25)));
    public static final MunitionPropertiesHandler<GrapeshotBagProperties> BAG_OF_GRAPESHOT = new MunitionPropertiesHandler<>(
            new GrapeshotBagProperties(BIG_CANNON, new ProjectileBurstParentPropertiesComponent(24, 0.15)));
    public static final MunitionPropertiesHandler<InertAutocannonProjectileProperties> INERT_AUTOCANNON_PROJECTILE = new MunitionPropertiesHandler<>(
            new InertAutocannonProjectileProperties(AUTOCANNON_BALLISTICS, AUTOCANNON_DAMAGE));
    public static final MunitionPropertiesHandler<FlakAutocannonProjectileProperties> FLAK_AUTOCANNON = new MunitionPropertiesHandler<>(
            new FlakAutocannonProjectileProperties(AUTOCANNON_BALLISTICS, AUTOCANNON_DAMAGE, new ExplosionPropertiesComponent(2),
                    new ProjectileBurstParentPropertiesComponent(20, 0.4)));
    public static final MunitionPropertiesHandler<ProjectileBurstProperties> PROJECTILE_BURST = new MunitionPropertiesHandler<>(
            new ProjectileBurstProperties(20, FRAGMENT_BALLISTICS, FRAGMENT_DAMAGE));
}
