// Stand-in for the cannon mod's main class: logger, partial block damage, and a record of handled explosions.
package rbasamoyai.createbigcannons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rbasamoyai.createbigcannons.base.PartialBlockDamageManager;
import rbasamoyai.createbigcannons.munitions.CannonExplosion;

public class CreateBigCannons {
    public static final Logger LOGGER = LoggerFactory.getLogger("createbigcannons");
    public static final PartialBlockDamageManager BLOCK_DAMAGE = new PartialBlockDamageManager();
    /** Every explosion handled, in order; each knows its level, kind, position and power. */
    public static final List<CannonExplosion> EXPLOSIONS = new ArrayList<>();

    public static void handleCustomExplosion(Level level, CannonExplosion explosion) {
        // Records the explosion without running it, and ignores the level; the mod explodes it.
        EXPLOSIONS.add(explosion);
    }
}
