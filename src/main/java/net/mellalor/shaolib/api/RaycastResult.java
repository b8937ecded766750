/*
 * Pairs a raycast outcome kind with the block position it clipped at.
 */
package net.mellalor.shaolib.api;

import net.minecraft.core.BlockPos;

public record RaycastResult(
        RaycastResultType type,
        BlockPos clippedPos
) {

}
