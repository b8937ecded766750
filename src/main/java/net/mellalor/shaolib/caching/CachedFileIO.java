/*
 * Persists one NBT entry per chunk in region files that each group 32 by 32 chunks, under
 * height_cache/<dimension path>/region in the world folder. write and delete edit an in-memory
 * root for the region, which then counts as dirty, and schedule a flush that a single daemon
 * thread runs after 200 ms; further edits to the same region within that delay push the flush
 * back. read and contains look first in the dirty root, then in short-lived Guava caches of file
 * existence and parsed file contents, which write, delete and flushRegion update alongside their
 * edits. Every access to one region file holds the same lock object from REGION_LOCKS, and
 * shutdown writes all dirty roots on the calling thread.
 */
package net.mellalor.shaolib.caching;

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
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.mellalor.shaolib.util.DebugUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CachedFileIO {
    /**
     * Chunk coordinates shifted right by this many bits give region coordinates, so each region
     * file holds 2^5 = 32 chunks along each axis.
     */
    private static final int REGION_BITS = 5;
    /**
     * Delay before a scheduled flush runs; a new edit to the same region cancels the pending flush
     * and starts the delay again.
     */
    private static final long REGION_WRITE_DEBOUNCE_MS = 200;
    /**
     * One monitor per region file, created on first use and never removed; write, delete, read,
     * contains and flushRegion all synchronize on it, so a root is not written to disk while it is
     * being edited.
     */
    private static final ConcurrentMap<Path, Object> REGION_LOCKS = new ConcurrentHashMap<>();
    /**
     * Roots edited since their last successful flush, keyed by region file. An entry is removed
     * only after the file was written and moved into place, so a failed flush keeps the edits in
     * memory for the next attempt.
     */
    private static final ConcurrentMap<Path, CompoundTag> DIRTY_REGION_ROOTS = new ConcurrentHashMap<>();
    /**
     * At most one pending debounced flush per region file.
     */
    private static final ConcurrentMap<Path, ScheduledFuture<?>> PENDING_REGION_FLUSHES = new ConcurrentHashMap<>();
    /**
     * volatile so every thread sees the executor that reinitialize puts in place after shutdown.
     */
    private static volatile ScheduledExecutorService REGION_FLUSH_EXECUTOR = createExecutor();
    /**
     * Resolved lazily from the running server and reset by reinitialize; REGION_PATH_CACHE builds
     * its paths from it.
     */
    private static Path worldPath;

    /**
     * Daemon thread, so a pending flush does not keep the JVM alive; shutdown writes the dirty
     * roots itself instead of waiting on this thread.
     */
    private static ScheduledExecutorService createExecutor() {
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "Chunk-Cache-Region-Flusher");
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * The first call needs a running server, since the path comes from
     * ServerLifecycleHooks.getCurrentServer(); later calls return the stored path until
     * reinitialize clears it.
     */
    public static Path getOrCreateWorldPath() {
        if (worldPath != null) return worldPath;

        worldPath = ServerLifecycleHooks.getCurrentServer().m_129843_(LevelResource.f_78182_);
        return worldPath;
    }

    /**
     * Parsed region files, at most 32, each dropped after 2 seconds without access. A missing or
     * unreadable file loads as Optional.empty(), and that empty result is cached too until it
     * expires or a write, delete or flush stores a new value.
     */
    private static final LoadingCache<Path, Optional<CompoundTag>> FILE_READ_CACHE = CacheBuilder.newBuilder()
            .maximumSize(32).concurrencyLevel(4).expireAfterAccess(2, TimeUnit.SECONDS).build(new CacheLoader<>() {
                @Override
                public @NotNull Optional<CompoundTag> load(@NotNull Path key) {
                    try(DataInputStream dis = new DataInputStream(java.nio.file.Files.newInputStream(key))) {
                        return Optional.of(NbtIo.m_128939_(dis));
                    }
                    catch (Exception ignored) { return Optional.empty(); }
                }
            });

    /**
     * Cached existence checks. write, delete and flushRegion set entries to true directly and
     * expireRegionCache replaces them with a fresh check; otherwise an entry holds until it has
     * gone 20 seconds unread.
     */
    private static final LoadingCache<Path, Boolean> FILE_EXIST_CACHE = CacheBuilder.newBuilder().
            maximumSize(128).concurrencyLevel(4).expireAfterAccess(20, TimeUnit.SECONDS).build(new CacheLoader<>() {
                @Override
                public @NotNull Boolean load(@NotNull Path key) {return key.toFile().exists();}
            });

    /**
     * Same path formula as getRegionPath, memoized for read and contains; reinitialize empties it
     * so a new world path is picked up.
     */
    private static final LoadingCache<RegionKey, Path> REGION_PATH_CACHE =
            CacheBuilder.newBuilder().maximumSize(128).expireAfterAccess(10, TimeUnit.MINUTES).build(new CacheLoader<>() {
                @Override
                public @NotNull Path load(@NotNull RegionKey key) {
                    return getOrCreateWorldPath().resolve("height_cache").resolve(key.dimensionPath()).resolve("region")
                            .resolve(String.format("r.%d.%d.hcache", key.regionX(), key.regionZ()));
                }
            });

    /**
     * Drops the parsed contents and replaces the existence entry with a real check, so the next
     * fastRead parses the file again. A dirty root for the file is left alone and still wins in
     * readInternal and contains.
     */
    public static void expireRegionCache(Path regionFile) {
        FILE_READ_CACHE.invalidate(regionFile);
        FILE_EXIST_CACHE.put(regionFile, Files.exists(regionFile));
    }

    public static void expireRegionCache(ResourceKey<Level> key, ChunkPos pos) {
        expireRegionCache(getRegionPath(key, pos));
    }

    /**
     * Example: chunk coordinates (-1, 40) give region (-1, 1), because the arithmetic shift rounds
     * down: -1 >> 5 = -1 and 40 >> 5 = 1, so the file is r.-1.1.hcache.
     */
    private static Path getRegionPathCached(ResourceKey<Level> dim, ChunkPos chunkPos) {
        int regionX = chunkPos.f_45578_ >> REGION_BITS;
        int regionZ = chunkPos.f_45579_ >> REGION_BITS;
        return REGION_PATH_CACHE.getUnchecked(new RegionKey(regionX, regionZ, dim.m_135782_().m_135815_()));
    }

    /**
     * Builds the path anew on each call; write and delete use this form, read and contains the
     * cached one, and both give the same path while worldPath is unchanged.
     */
    private static Path getRegionPath(ResourceKey<Level> dim, ChunkPos chunkPos) {
        int regionX = chunkPos.f_45578_ >> REGION_BITS;
        int regionZ = chunkPos.f_45579_ >> REGION_BITS;
        return getOrCreateWorldPath().resolve("height_cache").resolve(dim.m_135782_().m_135815_()).resolve("region")
                .resolve(String.format("r.%d.%d.hcache", regionX, regionZ));
    }

    /**
     * Starting root for a region that has no dirty root yet: empty when the file is absent or
     * unreadable, otherwise the parsed tag passed through m_6426_ rather than the cache entry
     * itself.
     */
    private static CompoundTag loadRegionRoot(Path regionFile) {
        if (!fastExist(regionFile))
            return new CompoundTag();

        return fastRead(regionFile).map(CompoundTag::m_6426_).orElseGet(CompoundTag::new);
    }

    /**
     * Schedules first and swaps the map entry after, so the map always ends up holding the newest
     * future. cancel(false) does not interrupt a flush that has already started; that flush and
     * the new one take the region lock one after the other. Example: edits at 0, 100 and 150 ms
     * leave only the flush due at 350 ms.
     */
    private static void scheduleRegionFlush(Path regionFile) {
        ScheduledFuture<?> next = REGION_FLUSH_EXECUTOR.schedule(() -> flushRegion(regionFile),
                REGION_WRITE_DEBOUNCE_MS, TimeUnit.MILLISECONDS);

        ScheduledFuture<?> previous = PENDING_REGION_FLUSHES.put(regionFile, next);
        if (previous != null) previous.cancel(false);
    }

    /**
     * Runs on the flusher thread, or on the caller when reached through flushAllPendingWrites.
     * Holding the region lock keeps write and delete from changing the root while it is
     * serialized.
     */
    private static void flushRegion(Path regionFile) {
        Object lock = REGION_LOCKS.computeIfAbsent(regionFile, k -> new Object());
        synchronized (lock) {
            CompoundTag root = DIRTY_REGION_ROOTS.get(regionFile);

            // Nothing dirty, for example because an earlier run already wrote the latest edits:
            // only the pending entry is cleared.
            if (root == null) {
                PENDING_REGION_FLUSHES.remove(regionFile);
                return;
            }

            try {
                Files.createDirectories(regionFile.getParent());
                // Writing a sibling .tmp file and then moving it over the target replaces the
                // region file whole; if the file system cannot move atomically, Files.move throws
                // an IOException and the old file stays in place.
                Path tempFile = regionFile.resolveSibling(regionFile.getFileName() + ".tmp");

                try (OutputStream os = Files.newOutputStream(tempFile)) {
                    NbtIo.m_128947_(root, os);
                }

                Files.move(tempFile, regionFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);

                // The caches now match what is on disk; this is the only place a dirty root is
                // dropped, and only after the move succeeded.
                FILE_READ_CACHE.put(regionFile, Optional.of(root.m_6426_()));
                FILE_EXIST_CACHE.put(regionFile, true);
                DIRTY_REGION_ROOTS.remove(regionFile);
            } catch (IOException e) {
                System.err.println("Write Cache Failed: " + regionFile + " :" + e.getMessage());
                DebugUtil.stackTrace(e);
            } finally {
                PENDING_REGION_FLUSHES.remove(regionFile);
            }
        }
    }

    /**
     * Null data is ignored. Under the lock the region root becomes dirty, loaded from the existing
     * file on the first edit so other chunks in the region are kept. The entry is stored under the
     * decimal string of pos.m_45588_() with a Pos field of the same number, which
     * readChunkFromRoot checks. The file is marked as existing before it is written, and the flush
     * is scheduled after the lock is released.
     */
    public static void write(ResourceKey<Level> key, ChunkPos pos, CompoundTag data) {
        if (data == null) return;
        Path regionFile = getRegionPath(key, pos);
        Object lock = REGION_LOCKS.computeIfAbsent(regionFile, k -> new Object());

        synchronized (lock) {
            CompoundTag root = DIRTY_REGION_ROOTS.computeIfAbsent(regionFile, CachedFileIO::loadRegionRoot);
            CompoundTag chunkTag = new CompoundTag();
            chunkTag.m_128356_("Pos", pos.m_45588_());
            chunkTag.m_128365_("Data", data);
            root.m_128365_(String.valueOf(pos.m_45588_()), chunkTag);

            FILE_READ_CACHE.put(regionFile, Optional.of(root.m_6426_()));
            FILE_EXIST_CACHE.put(regionFile, true);
        }

        scheduleRegionFlush(regionFile);
    }

    /**
     * Removes only an existing entry; if the chunk has none, or the region has neither a dirty
     * root nor a file, nothing changes and no flush is scheduled.
     */
    public static void delete(ResourceKey<Level> key, ChunkPos pos) {
        Path regionFile = getRegionPath(key, pos);
        Object lock = REGION_LOCKS.computeIfAbsent(regionFile, k -> new Object());
        boolean changed = false;

        synchronized (lock) {
            String chunkKey = String.valueOf(pos.m_45588_());
            CompoundTag root = DIRTY_REGION_ROOTS.get(regionFile);

            // An already dirty root is edited in place; it is in DIRTY_REGION_ROOTS already, so
            // only the read cache needs updating.
            if (root != null) {
                if (root.m_128441_(chunkKey)) {
                    root.m_128473_(chunkKey);
                    FILE_READ_CACHE.put(regionFile, Optional.of(root.m_6426_()));
                    changed = true;
                }
            } else if (fastExist(regionFile)) {
                root = loadRegionRoot(regionFile);

                if (root.m_128441_(chunkKey)) {
                    root.m_128473_(chunkKey);
                    DIRTY_REGION_ROOTS.put(regionFile, root);
                    FILE_READ_CACHE.put(regionFile, Optional.of(root.m_6426_()));
                    FILE_EXIST_CACHE.put(regionFile, true);
                    changed = true;
                }
            }
        }

        if (changed) scheduleRegionFlush(regionFile);
    }

    /**
     * On a miss the entry is loaded with a real existence check; a checked loading failure reads
     * as absent.
     */
    public static boolean fastExist(Path regionFile) {
        try {
            return FILE_EXIST_CACHE.get(regionFile);
        }
        catch (ExecutionException e) {
            return false;
        }
    }

    /**
     * Both a missing or unparsable file and a checked loading failure give Optional.empty().
     */
    public static Optional<CompoundTag> fastRead(Path regionFile){
        try {
            return FILE_READ_CACHE.get(regionFile);
        }
        catch (ExecutionException e) {
            return Optional.empty();
        }
    }

    /**
     * Returns the chunk's Data tag, or null when neither the dirty root nor the file holds a
     * matching entry.
     */
    public static CompoundTag read(ResourceKey<Level> key, ChunkPos pos) {
        Path regionFile = getRegionPathCached(key, pos);
        return readInternal(regionFile, pos);
    }

    /**
     * Same lookup order as readInternal, but reports only whether a matching entry is present.
     */
    public static boolean contains(ResourceKey<Level> key, ChunkPos pos) {
        Path regionFile = getRegionPathCached(key, pos);
        Object lock = REGION_LOCKS.computeIfAbsent(regionFile, k -> new Object());

        synchronized (lock) {
            if (readChunkFromRoot(DIRTY_REGION_ROOTS.get(regionFile), pos) != null)
                return true;
            if (!fastExist(regionFile))
                return false;

            Optional<CompoundTag> root = fastRead(regionFile);
            return root.map(compoundTag -> readChunkFromRoot(compoundTag, pos) != null).orElse(false);
        }
    }

    private static CompoundTag readInternal(Path regionFile, ChunkPos pos) {
        Object lock = REGION_LOCKS.computeIfAbsent(regionFile, k -> new Object());
        synchronized (lock) {
            // 优先读取尚未写盘的数据
            CompoundTag pendingData = readChunkFromRoot(DIRTY_REGION_ROOTS.get(regionFile), pos);
            if (pendingData != null) return pendingData;
            if (!fastExist(regionFile)) return null;

            Optional<CompoundTag> root = fastRead(regionFile);
            return root.map(compoundTag -> readChunkFromRoot(compoundTag, pos)).orElse(null);
        }
    }

    /**
     * An entry counts only when it is stored under the chunk's key and its Pos equals
     * pos.m_45588_(); otherwise null, as for a null root or a missing key.
     */
    @Nullable
    private static CompoundTag readChunkFromRoot(@Nullable CompoundTag root, ChunkPos pos) {
        if (root == null) return null;
        String chunkKey = String.valueOf(pos.m_45588_());
        if (!root.m_128441_(chunkKey)) return null;

        CompoundTag chunkTag = root.m_128469_(chunkKey);
        if (chunkTag.m_128454_("Pos") != pos.m_45588_()) return null;
        return chunkTag.m_128469_("Data");
    }

    /**
     * Flushes synchronously on the calling thread, region by region; the key set of the concurrent
     * map allows roots to be added or removed during the loop. Roots whose write fails stay dirty.
     */
    public static void flushAllPendingWrites() {
        for (Path regionFile : DIRTY_REGION_ROOTS.keySet()) {
            flushRegion(regionFile);
        }
    }

    /**
     * A new flusher thread is created only when the old one was shut down; the world path and
     * region paths are resolved again on next use.
     */
    public static void reinitialize() {
        if (REGION_FLUSH_EXECUTOR.isShutdown()) {
            REGION_FLUSH_EXECUTOR = createExecutor();
        }
        worldPath = null;
        REGION_PATH_CACHE.invalidateAll();
    }

    /**
     * Writes every dirty root on the caller before stopping the flusher. Flushes already scheduled
     * still run after shutdown under the executor's default policy, and return early for regions
     * that are no longer dirty.
     */
    public static void shutdown() {
        flushAllPendingWrites();
        REGION_FLUSH_EXECUTOR.shutdown();
    }
}
