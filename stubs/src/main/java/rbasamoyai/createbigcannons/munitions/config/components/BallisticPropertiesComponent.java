// Stand-in for the cannon mod's ballistic properties of a projectile kind (plain data).
package rbasamoyai.createbigcannons.munitions.config.components;

public record BallisticPropertiesComponent(double gravity, double drag, boolean isQuadraticDrag, float durabilityMass,
                                           double penetration, double toughness, double deflection) {
    public static final BallisticPropertiesComponent DEFAULT = new BallisticPropertiesComponent(0, 0, false, 0, 0, 0, 0);
}
