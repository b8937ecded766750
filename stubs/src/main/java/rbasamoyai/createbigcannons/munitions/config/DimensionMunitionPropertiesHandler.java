// Stand-in for the cannon mod's per-dimension gravity and drag multipliers (1 in every dimension).
package rbasamoyai.createbigcannons.munitions.config;

import net.minecraft.world.level.Level;

public class DimensionMunitionPropertiesHandler {
    private static final Properties DEFAULT = new Properties(1, 1);

    public static Properties getProperties(Level level) {
        return DEFAULT;
    }

    public record Properties(double gravityMultiplier, double dragMultiplier) {
    }
}
