/*
 * Two raycast outcome kinds; of maps a null position to EMPTY and any other to HAS_BLOCK.
 */
package net.mellalor.shaolib.api;

import net.minecraft.core.BlockPos;

public enum RaycastResultType {
    EMPTY,
    HAS_BLOCK;

    public static RaycastResultType of(BlockPos pos){
        if(pos == null)return EMPTY;
        return HAS_BLOCK;
    }
}
