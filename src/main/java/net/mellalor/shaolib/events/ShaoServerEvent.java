/*
 * Routes server-side Forge events into ShaoLib's chunk cache, chunk loader, server projectile
 * level and background workers. Chunk load and unload feed the cache only when caching is enabled.
 * Server ticks and physics ticks drive SHAO_CLIENT_LEVEL's server counterpart,
 * ShaoLib.SERVER_LEVEL. Start initializes ShaoLib, and stop tears things down in a fixed order.
 */
package net.mellalor.shaolib.events;

import java.util.concurrent.TimeUnit;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.mellalor.shaolib.Config;
import net.mellalor.shaolib.ShaoLib;
import net.mellalor.shaolib.api.LodRaycastAsyncAPI;
import net.mellalor.shaolib.caching.CachedFileIO;
import net.mellalor.shaolib.events.types.VSPhyTickEvent;
import net.mellalor.shaolib.projectile.ChunkLoader;

@Mod.EventBusSubscriber(modid = "shaolib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShaoServerEvent {
    /**
     * Read once when the class loads, so later config changes take effect only if this public
     * field is reassigned.
     */
    public static boolean ENABLE_CHUNK_CACHING = Config.CHUNK_CACHING.get();
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (ENABLE_CHUNK_CACHING && event.getLevel() instanceof ServerLevel level) {
            // A fully loaded LevelChunk updates the cache from its contents; any other chunk
            // access only passes its position.
            if (event.getChunk() instanceof LevelChunk chunk) ShaoLib.updateCache(level, chunk);
            else ShaoLib.updateCacheLoad(level, event.getChunk().m_7697_());
        }
    }

    @SubscribeEvent
    public static void onChunkUnLoad(ChunkEvent.Unload event) {
        if (ENABLE_CHUNK_CACHING && event.getLevel() instanceof ServerLevel level) {
            ShaoLib.onChunkUnload(level, event.getChunk().m_7697_());
        }
    }

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        // Client levels are skipped; the cast assumes any level passing this check is a
        // ServerLevel.
        if (!event.getLevel().m_5776_()) ChunkLoader.getManagerForLevel((ServerLevel) event.getLevel()).onWorldUnload();
    }
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // There is no phase filter, so tick receives both the START and END events of each server
        // tick.
        ShaoLib.SERVER_LEVEL.tick(event);
    }

    @SubscribeEvent
    public static void vsPhyTick(VSPhyTickEvent event) {
        ShaoLib.SERVER_LEVEL.physTick();
    }

    @SubscribeEvent
    public static void onServerStop(ServerStoppingEvent event) {
        // Projectiles are discarded first, then the raycast executor is stopped and given up to
        // two seconds to finish. Only after that are the cache worker and file IO shut down.
        ShaoLib.SERVER_LEVEL.discardAll();
        LodRaycastAsyncAPI.shutdownDefaultExecutor();
        LodRaycastAsyncAPI.awaitDefaultExecutorTermination(2, TimeUnit.SECONDS);
        ShaoLib.shutdownCacheWorker();
        CachedFileIO.shutdown();
    }

    @SubscribeEvent
    public static void onServerStart(ServerStartingEvent event) {
        ShaoLib.initialize();
    }
}
