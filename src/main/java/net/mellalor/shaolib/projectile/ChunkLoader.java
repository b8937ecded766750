/*
 * Gives each ServerLevel one loader, kept in a concurrent map, which records for every requested
 * chunk the tick at which it expires, keyed by ChunkPos.m_45589_ of its coordinates. The first
 * request for a chunk calls level.m_8602_ with true, and later requests only move the expiry.
 * checkExpiredChunks and onWorldUnload are the only places that call it with false.
 */
package net.mellalor.shaolib.projectile;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Keeps chunks of one level forced for projectiles. A chunk asked for stays forced for
 * KEEP_ALIVE_TICKS server ticks after its last request, plus the extra ticks the request names
 * (the third argument of addOrUpdateChunkPos). Time advances with each checkExpiredChunks call,
 * which the server tick makes once per level.
 */
public class ChunkLoader {

    private static final int KEEP_ALIVE_TICKS = 20;

    private static final Map<ServerLevel, ChunkLoader> MANAGERS = new ConcurrentHashMap<>();

    private final ServerLevel level;
    private final Map<Long, Long> expiries = new HashMap<>();
    private long tick = 0;

    private ChunkLoader(ServerLevel level) {
        this.level = level;
    }

    public static ChunkLoader getManagerForLevel(ServerLevel level) {
        return MANAGERS.computeIfAbsent(level, ChunkLoader::new);
    }

    public void addOrUpdateChunkPos(int chunkX, int chunkZ, int extraTicks) {
        // Example: a request at tick 5 with extraTicks 10 stores 35, and the chunk is released by
        // the checkExpiredChunks call that moves tick to 35.
        if (expiries.put(ChunkPos.m_45589_(chunkX, chunkZ), tick + KEEP_ALIVE_TICKS + extraTicks) == null)
            level.m_8602_(chunkX, chunkZ, true);
    }

    public void checkExpiredChunks() {
        // Because the counter goes up first, an entry expires on the call where tick reaches its
        // stored value, not one call later.
        tick++;
        expiries.entrySet().removeIf(entry -> {
            if (entry.getValue() > tick) return false;
            release(entry.getKey());
            return true;
        });
    }

    public void onWorldUnload() {
        expiries.keySet().forEach(this::release);
        expiries.clear();
        MANAGERS.remove(level);
    }

    private void release(long chunk) {
        ChunkPos pos = new ChunkPos(chunk);
        level.m_8602_(pos.f_45578_, pos.f_45579_, false);
    }
}
