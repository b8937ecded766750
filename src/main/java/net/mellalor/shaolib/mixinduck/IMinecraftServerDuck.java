/*
 * Declares one getter that returns a LevelStorageSource.LevelStorageAccess to callers that cast to
 * this interface.
 */
package net.mellalor.shaolib.mixinduck;

import net.minecraft.world.level.storage.LevelStorageSource;

public interface IMinecraftServerDuck {

    LevelStorageSource.LevelStorageAccess getStorageSource();
}
