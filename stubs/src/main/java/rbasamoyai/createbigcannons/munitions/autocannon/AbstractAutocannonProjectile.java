// Stand-in for the cannon mod's autocannon round entity: lifetime left, tracer flag, distance travelled.
package rbasamoyai.createbigcannons.munitions.autocannon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

public abstract class AbstractAutocannonProjectile extends AbstractCannonProjectile {
    protected int ageRemaining;
    protected boolean tracer;
    protected double totalDisplacement;

    protected AbstractAutocannonProjectile(EntityType<? extends AbstractAutocannonProjectile> type, Level level) {
        super(type, level);
    }

    public void setLifetime(int lifetime) {
        this.ageRemaining = lifetime;
    }

    public boolean isTracer() {
        return tracer;
    }

    public void setTracer(boolean tracer) {
        this.tracer = tracer;
    }

    public double getTotalDisplacement() {
        return totalDisplacement;
    }
}
