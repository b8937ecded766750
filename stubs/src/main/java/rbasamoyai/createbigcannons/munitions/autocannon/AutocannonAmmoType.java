// Stand-in for the cannon mod's autocannon ammo type enum.
package rbasamoyai.createbigcannons.munitions.autocannon;

public enum AutocannonAmmoType {
    AUTOCANNON,
    MACHINE_GUN
}
