/*
 * Mixin that exposes MinecraftServer's protected level storage access through
 * IMinecraftServerDuck, so callers can cast the server to that interface to reach it.
 */
package net.mellalor.shaolib.mixin;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.mellalor.shaolib.mixinduck.IMinecraftServerDuck;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(MinecraftServer.class)
public class MixinMinecraftServer implements IMinecraftServerDuck {
    /**
     * Shadows the server's existing field instead of adding a new one; the accessor returns that
     * same object.
     */
    @Shadow @Final protected LevelStorageSource.LevelStorageAccess f_129744_;

    @Override
    public LevelStorageSource.LevelStorageAccess getStorageSource() {
        return f_129744_;
    }

}
