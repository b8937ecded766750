// Stand-in for Minecraft's DirectionProperty: a block state property holding a Direction.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
}
