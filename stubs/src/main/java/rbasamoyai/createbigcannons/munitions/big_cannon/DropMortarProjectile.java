// Stand-in for the cannon mod's drop mortar projectile interface.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.DropMortarProjectileProperties;

public interface DropMortarProjectile {
    DropMortarProjectileProperties getDropMortarProperties();
}
