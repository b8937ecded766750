// Stand-in for the cannon mod's drop mortar properties view (marker type).
package rbasamoyai.createbigcannons.munitions.big_cannon.config;

public interface DropMortarProjectileProperties {
}
