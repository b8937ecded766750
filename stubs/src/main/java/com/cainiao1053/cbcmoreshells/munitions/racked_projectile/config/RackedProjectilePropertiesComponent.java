// Stand-in for the more-shells add-on's rack launch properties of a racked projectile kind (plain data).
package com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config;

public record RackedProjectilePropertiesComponent(double initialVelocity) {
}
