// Stand-in for Minecraft's Heightmap: only its Types are used.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { WORLD_SURFACE, OCEAN_FLOOR }
}
