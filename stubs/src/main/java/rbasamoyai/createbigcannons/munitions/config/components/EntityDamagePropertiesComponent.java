// Stand-in for the cannon mod's entity damage properties of a projectile kind (plain data).
package rbasamoyai.createbigcannons.munitions.config.components;

public record EntityDamagePropertiesComponent(float entityDamage, boolean ignoresEntityArmor, boolean ignoresInvulnerability,
                                              boolean rendersInvulnerable, float knockback) {
    public static final EntityDamagePropertiesComponent DEFAULT = new EntityDamagePropertiesComponent(0, false, false, false, 0);
}
