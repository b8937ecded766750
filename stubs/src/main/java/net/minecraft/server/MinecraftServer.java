// Stand-in for Minecraft's MinecraftServer: its levels and the world folder the host picks.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

public class MinecraftServer {
    /** Filled by each ServerLevel's constructor. */
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    protected final LevelStorageSource.LevelStorageAccess f_129744_;

    /**
     * Needs only the world folder; Minecraft's server constructor takes the storage access along
     * with many other services.
     */
    public MinecraftServer(Path worldDir) {
        this.f_129744_ = new LevelStorageSource.LevelStorageAccess(worldDir);
    }

    public Path m_129843_(LevelResource resource) {
        return f_129744_.getLevelPath(resource);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }
}
