// Stand-in for the cannon mod's per-dimension gravity and drag multipliers: 1 unless a run sets a dimension's in DIMENSIONS.
package rbasamoyai.createbigcannons.munitions.config;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class DimensionMunitionPropertiesHandler {
    private static final Properties DEFAULT = new Properties(1, 1);
    public static final Map<ResourceKey<Level>, Properties> DIMENSIONS = new HashMap<>();

    public static Properties getProperties(Level level) {
        return DIMENSIONS.getOrDefault(level.m_46472_(), DEFAULT);
    }

    public record Properties(double gravityMultiplier, double dragMultiplier) {
    }
}
