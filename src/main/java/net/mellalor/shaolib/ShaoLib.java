/*
 * Static entry point that routes chunk-cache events and lookups to a single ChunkCacheWorker and
 * offers a block raycast. initialize() swaps in a fresh worker and server level.
 * shutdownCacheWorker() stops the current worker, but the field keeps pointing at it until
 * initialize() runs again.
 */
package net.mellalor.shaolib;

import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.mellalor.shaolib.api.LodRaycastAPI;
import net.mellalor.shaolib.api.RaycastContext;
import net.mellalor.shaolib.api.RaycastResult;
import net.mellalor.shaolib.api.RaycastResultType;
import net.mellalor.shaolib.caching.CachedFileIO;
import net.mellalor.shaolib.caching.ChunkCacheWorker;
import net.mellalor.shaolib.caching.data.BlockType;
import net.mellalor.shaolib.projectile.ShaoServerLevel;

import org.jetbrains.annotations.NotNull;

public class ShaoLib {

    /**
     * Both fields can be replaced by initialize(), so callers should read them fresh and not keep
     * their own references.
     */
    public static ChunkCacheWorker WORKER = new ChunkCacheWorker();
    public static ShaoServerLevel SERVER_LEVEL = new ShaoServerLevel();

    /**
     * This method and updateCache both call the worker's onChunkLoad, one overload taking a chunk
     * position and the other a loaded chunk.
     */
    public static void updateCacheLoad(ServerLevel level, ChunkPos chunkPos) {
        WORKER.onChunkLoad(level, chunkPos);
    }

    public static void updateCache(ServerLevel level, @NotNull LevelChunk chunk) {
        WORKER.onChunkLoad(level, chunk);
    }

    public static void onChunkUnload(ServerLevel level, ChunkPos chunkPos) {
        WORKER.onChunkUnload(level, chunkPos);
    }

    public static void markDirty(ServerLevel level, BlockPos pos) {
        WORKER.markDirty(level, pos);
    }

    /**
     * File IO is reinitialized before the new worker is created, so the worker starts after its
     * file layer has been reset.
     */
    public static void initialize(){
        CachedFileIO.reinitialize();
        WORKER = new ChunkCacheWorker();
        SERVER_LEVEL = new ShaoServerLevel();
    }


    /**
     * Waits at most two seconds after the shutdown request for the worker to finish.
     */
    public static void shutdownCacheWorker(){
        // Shutdown is requested first so that the wait has something to finish.
        WORKER.shutdown();
        WORKER.awaitTermination(2L, TimeUnit.SECONDS);
    }

    public static BlockType getCached(ServerLevel level, BlockPos pos){
        return WORKER.getBlock(level, pos);
    }

    public static int getSolidHeight(ServerLevel level, int x, int z){
        return WORKER.getSolidHeight(level, x, z);
    }

    @NotNull
    public static RaycastResult raycast(RaycastContext context)
    {
        // A miss is reported as EMPTY with a constant position, so callers must check the type
        // before they use the position.
        BlockHitResult hit = LodRaycastAPI.clipActualOrCached(context.level(), context.start(), context.end(), false);
        if (hit.m_6662_() == HitResult.Type.MISS) return new RaycastResult(RaycastResultType.EMPTY, BlockPos.f_121853_);
        return new RaycastResult(RaycastResultType.HAS_BLOCK, hit.m_82425_());
    }

}
