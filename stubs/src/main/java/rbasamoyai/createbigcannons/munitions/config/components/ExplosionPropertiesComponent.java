// Stand-in for the cannon mod's explosion properties of a projectile kind (plain data).
package rbasamoyai.createbigcannons.munitions.config.components;

public record ExplosionPropertiesComponent(float explosivePower) {
}
