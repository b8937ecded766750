// Stand-in for Minecraft's Property: a key for a block state value.
package net.minecraft.world.level.block.state.properties;

/**
 * Carries no name or allowed values, unlike Minecraft's properties.
 */
public class Property<T extends Comparable<T>> {
}
