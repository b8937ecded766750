/*
 * Adds the level and an in-ground flag to the movement context, which CbcMovementProxy reads and
 * sets.
 */
package com.brabefen.cbcswap.network.proxy;

import net.minecraft.world.level.Level;
import net.mellalor.shaolib.network.proxy.IMovementContext;

public interface ICBCMovementContext extends IMovementContext {
    Level level();

    boolean isInGround();

    void setInGround(boolean inGround);
}
