// Stand-in for the cannon mod's SmokeEmitterEntity: a smoke cloud source with a duration and size.
package rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Only stores duration and size; the mod's emitter also spawns smoke.
 */
public class SmokeEmitterEntity extends Entity {
    private int duration;
    private float size;

    public SmokeEmitterEntity(EntityType<? extends SmokeEmitterEntity> type, Level level) {
        super(type, level);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(float size) {
        this.size = size;
    }
}
