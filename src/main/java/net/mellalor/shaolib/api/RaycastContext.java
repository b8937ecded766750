/*
 * Bundles a server level with the start and end of a ray segment.
 */
package net.mellalor.shaolib.api;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public record RaycastContext(ServerLevel level, Vec3 start, Vec3 end) {
}
