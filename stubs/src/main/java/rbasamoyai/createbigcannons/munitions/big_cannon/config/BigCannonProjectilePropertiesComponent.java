// Stand-in for the cannon mod's big cannon charge/recoil properties of a projectile kind (plain data).
package rbasamoyai.createbigcannons.munitions.big_cannon.config;

public record BigCannonProjectilePropertiesComponent(float addedChargePower, float minimumChargePower, boolean canSquib, float addedRecoil) {
}
