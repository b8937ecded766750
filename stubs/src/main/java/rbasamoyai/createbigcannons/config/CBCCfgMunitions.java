// Stand-in for the cannon mod's server munitions config, with its defaults.
package rbasamoyai.createbigcannons.config;

import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.config.CBCConfigs.FloatValue;
import rbasamoyai.createbigcannons.config.CBCConfigs.Value;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile;

public class CBCCfgMunitions {
    /**
     * Plain fields with values fixed in code, not read from the server config file as the mod's
     * are.
     */
    public final Value<GriefState> damageRestriction = new Value<>(GriefState.ALL_DAMAGE);
    public final Value<Boolean> projectilesCanBounce = new Value<>(true);
    public final Value<Boolean> allBigCannonProjectilesAreTracers = new Value<>(false);
    public final FloatValue baseProjectileBounceChance = new FloatValue(0.1f);
    public final FloatValue baseProjectileFluidBounceChance = new FloatValue(0.2f);
    public final FloatValue minVelocityForPenetrationBonus = new FloatValue(10f);
    public final FloatValue penetrationBonusScale = new FloatValue(0.1f);
    public final Value<AbstractBigCannonProjectile.TrailType> bigCannonTrailType = new Value<>(AbstractBigCannonProjectile.TrailType.LONG);

    public enum GriefState {
        ALL_DAMAGE(Level.ExplosionInteraction.BLOCK),
        NO_EXPLOSIVE_DAMAGE(Level.ExplosionInteraction.NONE),
        NO_DAMAGE(Level.ExplosionInteraction.NONE);

        private final Level.ExplosionInteraction interaction;

        GriefState(Level.ExplosionInteraction interaction) {
            this.interaction = interaction;
        }

        public Level.ExplosionInteraction explosiveInteraction() {
            return interaction;
        }
    }
}
