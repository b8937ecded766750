/*
 * Keeps a CachedChunk per chunk, keyed by dimension and packed chunk position, in a bounded memory
 * cache backed by CachedFileIO. Chunk load, update and flush events queue rebuilds on a pool of
 * daemon worker threads; a rebuild makes a CachedChunk from the loaded chunk, stores it in memory
 * and writes its serialized form to file. markDirty hides a chunk from every query until a rebuild
 * that started after its latest mark succeeds, and a dirty chunk that unloads loses both its
 * memory and file entries. Queries read memory first, then file, and return fixed fallback values
 * when no data is available.
 */
package net.mellalor.shaolib.caching;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.mellalor.shaolib.Config;
import net.mellalor.shaolib.caching.data.BlockType;
import net.mellalor.shaolib.caching.data.CachedChunk;
import net.mellalor.shaolib.util.DebugUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class ChunkCacheWorker {

    /**
     * Bounded by Config._CACHE_SIZE when positive, otherwise 40960 entries; an evicted chunk is
     * read back from file by getOrLoad.
     */
    private final Cache<ChunkKey, ChunkData> cache =
            CacheBuilder.newBuilder().maximumSize(Config._CACHE_SIZE > 0 ? Config._CACHE_SIZE : 40960).concurrencyLevel(4).build();

    public int size()
    {return (int) cache.size();}

    /**
     * The number of each dirty chunk's latest mark, so a rebuild that read the chunk before a newer
     * mark leaves it dirty.
     */
    private final ConcurrentHashMap<ChunkKey, Long> dirtyMarks = new ConcurrentHashMap<>();
    /**
     * Each markDirty takes a new, larger number from here, so a rebuild can tell whether a mark
     * arrived after it started.
     */
    private final AtomicLong markCounter = new AtomicLong();

    /**
     * Chunks whose stored data is out of date: the keys of dirtyMarks. getOrLoad returns null for
     * them, and a successful rebuild removes the key unless the chunk was marked again while it ran.
     */
    private final Set<ChunkKey> dirtyChunks = dirtyMarks.keySet();

    /**
     * Newest waiting task per chunk. A queued runner takes whatever task is stored when it runs,
     * so tasks replaced before then are dropped.
     */
    private final ConcurrentHashMap<ChunkKey, Runnable> uniqueTasks = new ConcurrentHashMap<>();

    /**
     * One thread per available processor, so rebuilds run in parallel; uniqueTasks limits each
     * chunk to one waiting task, not one running task.
     */
    private final ExecutorService cacheExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), r -> {
        Thread t = new Thread(r, "Terrain-Cache-Worker");
        t.setDaemon(true);
        return t;
    });

    /* ------------------------------------------------------------ */
    /* 基本数据结构 */
    /* ------------------------------------------------------------ */

    public record ChunkKey(ResourceKey<Level> dimension, long chunkPos) {
    }

    /**
     * Holds the CachedChunk stored in the memory cache.
     */
    private record ChunkData(CachedChunk chunk) {
        public static ChunkData of(CachedChunk heightMap) {
            return new ChunkData(heightMap);
        }
    }

    /* ------------------------------------------------------------ */
    /* 缓存逻辑 */
    /* ------------------------------------------------------------ */

    private void cacheInternal(ChunkKey key, ServerLevel level) {
        // Rebuild from the chunk the level's chunk source returns. The mark is read before the
        // chunk is, so clearDirty leaves the chunk dirty if markDirty ran during the rebuild.
        ChunkPos chunkPos = new ChunkPos(key.chunkPos);
        Long mark = dirtyMarks.get(key);
        try {

            CachedChunk heightMap = null;

            ChunkAccess chunk = level.m_7726_()
                    .m_7587_(chunkPos.f_45578_, chunkPos.f_45579_, ChunkStatus.f_62326_, false);

            if (chunk instanceof LevelChunk levelChunk)
                heightMap = CachedChunk.of(levelChunk);

            // No LevelChunk means nothing is stored and the mark stays, so the chunk stays hidden
            // until a later rebuild.
            if (heightMap == null) return;

            put(key, ChunkData.of(heightMap));

            // Memory is filled before the file write and the mark is cleared last; an exception in
            // any step skips clearDirty, so the chunk stays dirty.
            CachedFileIO.write(level.m_46472_(), chunkPos, heightMap.serialize());
            clearDirty(key, mark);

        } catch (Exception e) {
            System.out.println("error encounter in cache executor: " + e.getMessage());
            DebugUtil.stackTrace(e);
        }
    }

    /**
     * Same rebuild as the ServerLevel overload, but from the chunk the caller passes in, without
     * asking the level for it.
     */
    private void cacheInternal(ChunkKey key, LevelChunk chunk) {
        ChunkPos chunkPos = new ChunkPos(key.chunkPos);
        Long mark = dirtyMarks.get(key);
        try {

            CachedChunk heightMap = CachedChunk.of(chunk);

            put(key, ChunkData.of(heightMap));

            CachedFileIO.write(chunk.m_62953_().m_46472_(), chunkPos, heightMap.serialize());
            clearDirty(key, mark);

        } catch (Exception e) {
            System.out.println("error encounter in cache executor: " + e.getMessage());
            DebugUtil.stackTrace(e);
        }
    }

    /**
     * Example: with two runners queued for one key before either starts, the first runs the newest
     * task and the second finds nothing.
     */
    private void pollAndExecute(ChunkKey key) {
        Runnable task = uniqueTasks.remove(key);
        if (task != null) {
            task.run();
        }
    }

    /**
     * Every event and mark method ignores chunks for which isChunkInShipyard is true; the query
     * methods do not check it.
     */
    private boolean shouldSkip(ServerLevel level, ChunkPos chunkPos) {
        return VSGameUtilsKt.isChunkInShipyard(level, chunkPos.f_45578_, chunkPos.f_45579_);
    }

    private void submitTask(ChunkKey key, Runnable task) {
        // 同一区块只保留最新的任务
        uniqueTasks.put(key, task);

        // One runner is queued per submit even when a task was only replaced; the extra runners
        // find the map entry gone and do nothing.
        cacheExecutor.submit(() -> {
            pollAndExecute(key);
        });
    }

    /**
     * True when the chunk is in memory or CachedFileIO holds an entry for it; the file check may
     * read the region file.
     */
    private boolean hasUsableCache(ResourceKey<Level> resKey, ChunkPos chunkPos) {
        ChunkKey key = new ChunkKey(resKey, chunkPos.m_45588_());

        return cache.getIfPresent(key) != null || CachedFileIO.contains(resKey, chunkPos);
    }

    /* ------------------------------------------------------------ */
    /* 事件接口 */
    /* ------------------------------------------------------------ */

    public void onChunkLoad(ServerLevel level, ChunkPos chunkPos) {
        // A dirty chunk is always rebuilt on load; a clean one only when no stored data exists, so
        // loading a chunk that already has data queues nothing.
        if (shouldSkip(level, chunkPos)) return;

        ChunkKey key = new ChunkKey(level.m_46472_(), chunkPos.m_45588_());
        if (dirtyChunks.contains(key)) {
            submitTask(key, () -> cacheInternal(key, level));
            return;
        }

        if (!hasUsableCache(level.m_46472_(), chunkPos)) {
            submitTask(key, () -> cacheInternal(key, level));
        }
    }

    /**
     * Same decisions as the ChunkPos overload, but the rebuild uses the given chunk.
     */
    public void onChunkLoad(ServerLevel level, LevelChunk chunk) {
        ChunkPos chunkPos = chunk.m_7697_();

        if (shouldSkip(level, chunkPos)) return;

        ChunkKey key = new ChunkKey(level.m_46472_(), chunkPos.m_45588_());
        if (dirtyChunks.contains(key)) {
            submitTask(key, () -> cacheInternal(key, chunk));
            return;
        }

        if (!hasUsableCache(level.m_46472_(), chunkPos)) {
            submitTask(key, () -> cacheInternal(key, chunk));
        }
    }

    /**
     * Queues a rebuild whatever the current state, replacing any rebuild for this chunk that has
     * not started yet.
     */
    public void updateCache(ServerLevel level, ChunkPos chunkPos) {
        if (shouldSkip(level, chunkPos)) return;
        ResourceKey<Level> dim = level.m_46472_();
        ChunkKey key = new ChunkKey(dim, chunkPos.m_45588_());

        submitTask(key, () -> cacheInternal(key, level));
    }

    public void updateCache(ServerLevel level, LevelChunk chunk) {
        ChunkPos chunkPos = chunk.m_7697_();
        if (shouldSkip(level, chunkPos)) return;

        ResourceKey<Level> dim = level.m_46472_();
        ChunkKey key = new ChunkKey(dim, chunkPos.m_45588_());

        submitTask(key, () -> cacheInternal(key, chunk));
    }

    public void markDirty(ServerLevel level, BlockPos pos) {
        markDirty(level, new ChunkPos(pos));
    }

    /**
     * Example: two marks on a clean chunk take, say, numbers 7 and 8. A rebuild that read 7 when
     * it started finds 8 when it ends, so clearDirty keeps the chunk dirty.
     */
    public void markDirty(ServerLevel level, ChunkPos chunkPos) {
        if (shouldSkip(level, chunkPos)) return;

        ChunkKey key = new ChunkKey(level.m_46472_(), chunkPos.m_45588_());
        dirtyMarks.compute(key, (k, latest) -> {
            // Only the first mark invalidates; repeated marks only renew the mark number.
            if (latest == null) {
                cache.invalidate(key);
            }
            return markCounter.incrementAndGet();
        });
    }

    /**
     * Clears the dirty mark only when no newer mark came in while the chunk was being rebuilt.
     */
    private void clearDirty(ChunkKey key, @Nullable Long mark) {
        // Returning null removes the key, and with it the chunk from dirtyChunks.
        dirtyMarks.compute(key, (k, latest) -> Objects.equals(latest, mark) ? null : latest);
    }

    /**
     * Only a dirty chunk loses its data, in memory and in its region file, so no out-of-date data
     * stays stored; the mark is kept, so the next load queues a rebuild.
     */
    public void onChunkUnload(ServerLevel level, ChunkPos chunkPos) {
        if (shouldSkip(level, chunkPos)) return;

        ChunkKey key = new ChunkKey(level.m_46472_(), chunkPos.m_45588_());
        if (dirtyChunks.contains(key)) {
            cache.invalidate(key);
            CachedFileIO.delete(level.m_46472_(), chunkPos);
        }
    }

    /**
     * Queues a rebuild from the given chunk only while it is dirty; clean chunks are left as they
     * are.
     */
    public void flushDirty(ServerLevel level, LevelChunk chunk) {
        ChunkPos chunkPos = chunk.m_7697_();
        if (shouldSkip(level, chunkPos)) return;

        ChunkKey key = new ChunkKey(level.m_46472_(), chunkPos.m_45588_());
        if (dirtyChunks.contains(key))
            submitTask(key, () -> cacheInternal(key, chunk));
    }



    /* ------------------------------------------------------------ */
    /* 内部工具 */
    /* ------------------------------------------------------------ */

    private void put(ChunkKey key, ChunkData data) {
        cache.put(key, data);
    }



    /* ------------------------------------------------------------ */
    /* 查询接口 */
    /* ------------------------------------------------------------ */

    public BlockType getBlock(ServerLevel level, BlockPos pos)
    {
        // Masking with 0xF gives the position inside the chunk, 0 to 15 even for negative
        // coordinates: x = -1 gives 15 and x = 17 gives 1. Without usable data, including while
        // the chunk is dirty, the result is AIR.
        int ox = pos.m_123341_() & 0xF;
        int oz = pos.m_123343_() & 0xF;
        int y = pos.m_123342_();

        ChunkData data = getOrLoad(level.m_46472_(), pos.m_123341_(), pos.m_123343_());

        return Optional.ofNullable(data)
                .map(d -> d.chunk.getBlock(ox, y, oz))
                .orElse(BlockType.AIR);
    }

    /**
     * Falls back to 68 when the chunk has no usable data.
     */
    public int getNonAirHeight(ServerLevel level, int x, int z) {

        int ox = x & 0xF;
        int oz = z & 0xF;

        ChunkData data = getOrLoad(level.m_46472_(), x, z);

        return Optional.ofNullable(data)
                .map(d -> d.chunk.getNonAirHeight(ox, oz))
                .orElse(68);
    }

    /**
     * Falls back to -255 when the chunk has no usable data, a different fallback from
     * getNonAirHeight.
     */
    public int getSolidHeight(ServerLevel level, int x, int z) {

        int ox = x & 0xF;
        int oz = z & 0xF;

        ChunkData data = getOrLoad(level.m_46472_(), x, z);

        return Optional.ofNullable(data)
                .map(d -> d.chunk.getSolidHeight(ox, oz))
                .orElse(-255);
    }

    /**
     * @deprecated 建议用getNonAirHeight或者getSolidHeight
     */
    @Deprecated
    public int getHeight(ServerLevel level, int x, int z)
    { return getNonAirHeight(level, x, z); }

    /**
     * Takes block coordinates, not chunk coordinates; null while the chunk is dirty or has no
     * stored data.
     */
    @Nullable
    public CachedChunk getChunkCache(ResourceKey<Level> resKey, int x, int z)
    {
        ChunkData data = getOrLoad(resKey, x, z);

        return data != null ? data.chunk : null;
    }

    /**
     * Lookup order: a dirty chunk gives null even when memory or file still holds data; then
     * memory; then the region file, whose entry is deserialized and put in memory for next time.
     * Example: block x = 40, z = -3 maps to chunk (2, -1). Null also when the file entry does not
     * deserialize.
     */
    @Nullable
    private ChunkData getOrLoad(ResourceKey<Level> resKey, int x, int z) {
        ChunkPos chunkPos = new ChunkPos(new BlockPos(x, 0, z));
        ChunkKey key = new ChunkKey(resKey, chunkPos.m_45588_());

        if (dirtyChunks.contains(key)) {
            return null;
        }

        ChunkData data = cache.getIfPresent(key);
        if (data != null) {
            return data;
        }

        CompoundTag fileData = CachedFileIO.read(resKey, chunkPos);
        if (fileData != null) {
            CachedChunk heightMap = CachedChunk.deserialize(fileData);
            if (heightMap != null) {
                ChunkData newCache = ChunkData.of(heightMap);

                put(key, newCache);
                return newCache;
            }
        }

        return null;
    }

    /**
     * Both section checks answer false without data, so an unknown chunk is reported as neither
     * containing only the type nor containing none of it.
     */
    public boolean isSectionContainsOnly(int x, int y, int z, BlockType type, ServerLevel level) {

        ChunkData data = getOrLoad(level.m_46472_(), x, z);
        return Optional.ofNullable(data)
                .map(d -> d.chunk.isSectionContainsOnly(y, type))
                .orElse(false);
    }

    /**
     * y is passed to CachedChunk unchanged; false without data, as in isSectionContainsOnly.
     */
    public boolean isSectionContainsNo(int x, int y, int z, BlockType type, ServerLevel level) {

        ChunkData data = getOrLoad(level.m_46472_(), x, z);
        return Optional.ofNullable(data)
                .map(d -> d.chunk.isSectionContainsNo(y, type))
                .orElse(false);
    }

    /* ------------------------------------------------------------ */
    /* 生命周期 */
    /* ------------------------------------------------------------ */

    public void shutdown() {
        // File entries of chunks still dirty are deleted, since their data is out of date and the
        // marks live only in memory. Tasks already queued on the executor still run after
        // shutdown.
        for (ChunkKey key : dirtyChunks) {
            CachedFileIO.delete(key.dimension(), new ChunkPos(key.chunkPos));
        }
        cacheExecutor.shutdown();
    }

    /**
     * On interruption the interrupt flag is set again and false is returned, the same answer as
     * for a timeout.
     */
    public boolean awaitTermination(long timeout, @NotNull TimeUnit unit) {
        try {
            return cacheExecutor.awaitTermination(timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
