/*
 * Immutable holder for five projectile tuning values, all set once in the constructor. No units or
 * ranges are enforced here.
 */
package net.mellalor.shaolib.projectile;

public class ProjectileProperties {
    public final float maxLifeTime;
    public final float gravity;
    public final float drag;
    public final float blockDamage;
    public final float entityDamage;

    public ProjectileProperties(float maxLifeTime, float gravity, float drag, float blockDamage, float entityDamage) {
        this.maxLifeTime = maxLifeTime;
        this.gravity = gravity;
        this.drag = drag;
        this.blockDamage = blockDamage;
        this.entityDamage = entityDamage;
    }
}
