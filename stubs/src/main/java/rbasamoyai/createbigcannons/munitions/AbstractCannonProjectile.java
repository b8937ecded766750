// Stand-in for the cannon mod's base cannon projectile entity: properties, mass and charge power hook.
package rbasamoyai.createbigcannons.munitions;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

/**
 * Holds no flight or impact logic in this stub, unlike the mod's class, which moves and collides
 * the projectile itself.
 */
public abstract class AbstractCannonProjectile extends Projectile {
    protected AbstractCannonProjectile(EntityType<? extends AbstractCannonProjectile> type, Level level) {
        super(type, level);
    }

    // Charge power only matters to the project through its mixin, which records it at HEAD.
    public void setChargePower(float power) {
    }

    public float getProjectileMass() {
        return getBallisticProperties().durabilityMass();
    }

    public abstract EntityDamagePropertiesComponent getDamageProperties();

    protected abstract BallisticPropertiesComponent getBallisticProperties();

    public record ImpactResult(KinematicOutcome kinematics, boolean shouldRemove) {
        public enum KinematicOutcome {
            PENETRATE,
            STOP,
            BOUNCE
        }
    }
}
