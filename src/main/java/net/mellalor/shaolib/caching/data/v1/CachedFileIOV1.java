/*
 * Stores each chunk's byte array in a per-dimension region file under the world's "height_cache"
 * folder, one NBT file per 32 by 32 chunk region, keyed by the decimal string of the chunk's long
 * position. Writers take a lock per region file, read the whole file, add or replace one chunk
 * entry, write a temp file and move it over the original, then update the read and existence
 * caches. Readers go through the existence cache and the parsed-file cache under one global lock.
 * readAntiSpam refuses to re-read a region read successfully within the last 10 seconds. The world
 * path is checked against the running server on each lookup, and a change drops all cached region
 * paths.
 */
package net.mellalor.shaolib.caching.data.v1;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.mellalor.shaolib.caching.RegionKey;
import net.mellalor.shaolib.util.DebugUtil;

import org.jetbrains.annotations.NotNull;

public class CachedFileIOV1 {

    /**
     * A region spans 32 chunks per axis. The arithmetic shift floors negatives: chunk x 40 gives
     * region 1, and chunk x -33 gives region -2.
     */
    private static final int REGION_BITS = 5;
    private static final int REGION_SIZE = 1 << REGION_BITS;
    /**
     * One lock object per region file, created on first write and kept from then on. It only
     * orders writes to the same file and does not guard readInternal.
     */
    private static final ConcurrentMap<Path, Object> REGION_LOCKS = new ConcurrentHashMap<>();
    /**
     * Maps a region file to the millisecond time of its last successful read in readInternal.
     */
    private static final ConcurrentHashMap<Path, Long> ANTI_SPAM_RECORD = new ConcurrentHashMap<>();

    private static Path worldPath;

    public static Path getOrCreateWorldPath() {
        // Read from the running server each time. Another world replaces the kept path and drops
        // the region paths built from the old one.
        Path current = ServerLifecycleHooks.getCurrentServer().m_129843_(LevelResource.f_78182_);
        if (!current.equals(worldPath)) {
            worldPath = current;
            REGION_PATH_CACHE.invalidateAll();
        }
        return worldPath;
    }

    /**
     * Holds parsed region files for 2 seconds after their last access. Any failure to open or
     * parse, including a missing file, is stored as Optional.empty and returned until it expires
     * or is refreshed.
     */
    private static final LoadingCache<Path, Optional<CompoundTag>> FILE_READ_CACHE = CacheBuilder.newBuilder()
            .maximumSize(32)
            .concurrencyLevel(4)
            .expireAfterAccess(2, TimeUnit.SECONDS)
            .build(new CacheLoader<>() {
                @Override
                public @NotNull Optional<CompoundTag> load(@NotNull Path key) {
                    try (DataInputStream dis = new DataInputStream(Files.newInputStream(key))) {
                        return Optional.of(NbtIo.m_128939_(dis));
                    } catch (Exception e) {
                        return Optional.empty();
                    }
                }
            });

    /**
     * write puts true here, so a "missing" answer read before the first write does not outlast it.
     */
    private static final LoadingCache<Path, Boolean> FILE_EXIST_CACHE = CacheBuilder.newBuilder()
            .maximumSize(128)
            .concurrencyLevel(4)
            .expireAfterAccess(20, TimeUnit.SECONDS)
            .build(new CacheLoader<>() {
                @Override
                public @NotNull Boolean load(@NotNull Path key) {
                    return key.toFile().exists();
                }
            });

    /**
     * Cached form of getRegionPath's layout, keyed by region coordinates plus the dimension path.
     */
    private static final LoadingCache<RegionKey, Path> REGION_PATH_CACHE = CacheBuilder.newBuilder()
            .maximumSize(128)
            .expireAfterAccess(10, TimeUnit.MINUTES)
            .build(new CacheLoader<>() {
                @Override
                public @NotNull Path load(@NotNull RegionKey key) {
                    return getOrCreateWorldPath()
                            .resolve("height_cache")
                            .resolve(key.dimensionPath())
                            .resolve("region")
                            .resolve(String.format("r.%d.%d.hcache", key.regionX(), key.regionZ()));
                }
            });

    /**
     * A single lock shared by every region, so all readInternal calls run one at a time.
     */
    private static final Object CACHE_LOCK = new Object();

    private static final ScheduledExecutorService CLEANER =
            Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread t = new Thread(runnable, "CacheCleaner");
                t.setDaemon(true);
                return t;
            });

    static {
        // Every 10 seconds this drops records older than 10 seconds. Those records would no longer
        // block readAntiSpam anyway, so the sweep only bounds the map's size.
        CLEANER.scheduleAtFixedRate(() -> {
            long threshold = System.currentTimeMillis() - 10000;
            ANTI_SPAM_RECORD.values().removeIf(v -> v < threshold);
        }, 10, 10, TimeUnit.SECONDS);
    }


    public static void expireRegionCache(Path regionFile) {
        // Guava's refresh runs the loader again for this path, so the next fastRead sees the file
        // as it is now rather than the stale parse.
        FILE_READ_CACHE.refresh(regionFile);
    }

    public static void expireRegionCache(ServerLevel level, ChunkPos pos) {
        expireRegionCache(getRegionPath(level, pos));
    }

    /**
     * Unlike getRegionPath, this reuses paths through REGION_PATH_CACHE. The preceding world check
     * keeps it from returning a path under the previous world.
     */
    private static Path getRegionPathCached(ServerLevel level, ChunkPos chunkPos){
        getOrCreateWorldPath(); // drops cached region paths of a previous world
        int regionX = chunkPos.f_45578_ >> REGION_BITS;
        int regionZ = chunkPos.f_45579_ >> REGION_BITS;
        return REGION_PATH_CACHE.getUnchecked(new RegionKey(regionX, regionZ, level.m_46472_().m_135782_().m_135815_()));
    }

    private static Path getRegionPath(ServerLevel level, ChunkPos chunkPos) {
        int regionX = chunkPos.f_45578_ >> REGION_BITS;
        int regionZ = chunkPos.f_45579_ >> REGION_BITS;
        return getOrCreateWorldPath()
                .resolve("height_cache")
                .resolve(level.m_46472_().m_135782_().m_135815_())
                .resolve("region")
                .resolve(String.format("r.%d.%d.hcache", regionX, regionZ));
    }


    /**
     * Whole-file read-modify-write. Concurrent writers to the same region wait on its lock, so
     * neither loses the other's chunk.
     */
    public static void write(ServerLevel level, ChunkPos pos, byte[] data) {
        Path regionFile = getRegionPath(level, pos);

        Object lock = REGION_LOCKS.computeIfAbsent(regionFile, k -> new Object());
        synchronized (lock) {
            try {
                Files.createDirectories(regionFile.getParent());
                CompoundTag root = new CompoundTag();
                // Checks the disk directly, not FILE_EXIST_CACHE, because the cached answer may be
                // up to 20 seconds old.
                if (regionFile.toFile().exists()) {
                    try (DataInputStream dis = new DataInputStream(Files.newInputStream(regionFile))) {
                        root = NbtIo.m_128939_(dis);
                    } catch (IOException e) {
                        // An unreadable file is started over, so the rewritten file holds only
                        // this chunk.
                        root = new CompoundTag();
                    }
                }
                CompoundTag chunkTag = new CompoundTag();
                chunkTag.m_128356_("Pos", pos.m_45588_());
                chunkTag.m_128382_("Data", data);
                // A second write for the same chunk replaces its earlier entry under the same key.
                root.m_128365_(String.valueOf(pos.m_45588_()), chunkTag);
                // The temp file sits in the same directory, so the atomic move stays within one
                // file system.
                Path tempFile = regionFile.resolveSibling(regionFile.getFileName() + ".tmp");
                try (OutputStream os = Files.newOutputStream(tempFile)) {
                    NbtIo.m_128947_(root, os);
                }
                Files.move(tempFile, regionFile, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
                // The read cache is refreshed only after the move, so the reload parses the new
                // file.
                expireRegionCache(regionFile);
                FILE_EXIST_CACHE.put(regionFile, true);
            } catch (IOException e) {
                System.err.println("Write Cache Failed: " + regionFile + " :" + e.getMessage());
                DebugUtil.stackTrace(e);
            }
        }
    }

    public static boolean fastExist(Path regionFile) {
        try {
            return FILE_EXIST_CACHE.get(regionFile);
        } catch (ExecutionException e) {
            return false;
        }
    }

    public static Optional<CompoundTag> fastRead(Path regionFile) {
        try {
            return FILE_READ_CACHE.get(regionFile);
        } catch (ExecutionException e) {
            return Optional.empty();
        }
    }

    /**
     * Returns null both when the region was read successfully in the last 10 seconds and when
     * there is no data. For example, a read at 1000 ms followed by a call at 9000 ms gives 8000 <
     * 10000, so it returns null.
     */
    public static byte[] readAntiSpam(ServerLevel level, ChunkPos pos) {
        Path regionFile = getRegionPathCached(level, pos);
        Long lastRead = ANTI_SPAM_RECORD.get(regionFile);
        if (lastRead != null && System.currentTimeMillis() - lastRead < 10000) {
            return null;
        }
        return readInternal(regionFile, pos);
    }

    public static byte[] read(ServerLevel level, ChunkPos pos) {
        Path regionFile = getRegionPathCached(level, pos);
        return readInternal(regionFile, pos);
    }

    /**
     * A missing file, an unreadable file or a mismatched Pos clears the region's anti-spam record,
     * so the next readAntiSpam tries again. A chunk absent from a readable file returns null and
     * leaves the record unchanged.
     */
    private static byte[] readInternal(Path regionFile, ChunkPos pos) {
        synchronized (CACHE_LOCK) {
            if (!fastExist(regionFile)) {
                ANTI_SPAM_RECORD.remove(regionFile);
                return null;
            }
            Optional<CompoundTag> root = CachedFileIOV1.fastRead(regionFile);
            if (root.isEmpty()) {
                ANTI_SPAM_RECORD.remove(regionFile);
                return null;
            }
            CompoundTag content = root.get();
            String chunkKey = String.valueOf(pos.m_45588_());
            if (content.m_128441_(chunkKey)) {
                CompoundTag chunkTag = content.m_128469_(chunkKey);
                long storedPos = chunkTag.m_128454_("Pos");
                // Rejects an entry whose stored Pos does not match the key it was found under.
                if (storedPos != pos.m_45588_()) {
                    ANTI_SPAM_RECORD.remove(regionFile);
                    return null;
                }
                byte[] data = chunkTag.m_128463_("Data");
                // Only a successful read stamps the time, and the stamp covers the whole region
                // file, not just this chunk.
                ANTI_SPAM_RECORD.put(regionFile, System.currentTimeMillis());
                return data;
            }
            return null;
        }
    }

}
