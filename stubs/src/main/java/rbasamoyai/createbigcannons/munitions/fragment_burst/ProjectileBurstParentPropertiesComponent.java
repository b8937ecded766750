// Stand-in for the cannon mod's burst settings of a projectile that breaks into fragments (plain data).
package rbasamoyai.createbigcannons.munitions.fragment_burst;

public record ProjectileBurstParentPropertiesComponent(int burstProjectileCount, double burstSpread) {
}
