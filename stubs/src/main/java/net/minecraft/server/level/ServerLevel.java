// Stand-in for Minecraft's ServerLevel: a server-side Level with forced chunks, its players and recorded particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final Set<Long> forcedChunks = new HashSet<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    /** Registers itself with the server. Build height runs from minY to maxY (exclusive). */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int maxY) {
        super(dimension, false, minY, maxY);
        server.levels.put(dimension, this);
    }

    /** Forced chunks count as loaded. Returns whether the forced set changed. */
    public boolean m_8602_(int chunkX, int chunkZ, boolean forced) {
        long key = ChunkPos.m_45589_(chunkX, chunkZ);
        // Only the set changes here; Minecraft also adds or drops a ticket that keeps the chunk
        // loaded.
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    /** Packed chunk positions (ChunkPos.m_45589_) currently forced. */
    public Set<Long> getForcedChunks() {
        return Collections.unmodifiableSet(forcedChunks);
    }

    @Override
    public boolean m_7232_(int chunkX, int chunkZ) {
        return super.m_7232_(chunkX, chunkZ) || forcedChunks.contains(ChunkPos.m_45589_(chunkX, chunkZ));
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer p && !p.m_213877_()) players.add(p);
        }
        return players;
    }

    public <T extends ParticleOptions> int m_8624_(ServerPlayer player, T particle, boolean force, double x, double y, double z,
                                                   int count, double dx, double dy, double dz, double speed) {
        // Records one event and returns 1, ignoring the player, count, spread and speed, where
        // Minecraft sends a packet to that player only, and only when in range.
        events.add(new Event("particle", new Vec3(x, y, z), particle));
        return 1;
    }
}
