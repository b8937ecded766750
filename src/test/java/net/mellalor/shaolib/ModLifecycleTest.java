/*
 * Checks what the single mod load in GameTest registered, and what stopping the server does. The
 * first test reads the item registry, the creative tab and the config values. The second turns
 * chunk caching on, loads a chunk, spawns a projectile and runs one tick. It then stops the server
 * in the middle of the test and checks that no projectile is left and that a region cache file was
 * written. Finally it starts the server again, because GameTest stops it after every test.
 */
package net.mellalor.shaolib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.events.ShaoServerEvent;
import net.mellalor.shaolib.index.ShaoProjectiles;
import net.mellalor.shaolib.projectile.ShaoServerLevel;
import net.mellalor.shaolib.test.RaycastGun;
import net.mellalor.shaolib.test.TestGun;
import net.mellalor.shaolib.test.cache_test.CacheCheckToken;
import net.mellalor.shaolib.test.render_test.TestProjectile;

import org.junit.jupiter.api.Test;

class ModLifecycleTest extends GameTest {

    @Test
    void modLoadRegistersItemsTabAndConfig() {
        assertEquals(3, ShaoLibMod.ITEMS.getEntries().size());
        assertTrue(ShaoLibMod.TEST_GUN.get() instanceof TestGun);
        assertTrue(ShaoLibMod.RAY_GUN.get() instanceof RaycastGun);
        assertTrue(ShaoLibMod.CACHE_TOKEN.get() instanceof CacheCheckToken);
        assertEquals(1, ShaoLibMod.CACHE_TOKEN.get().m_41459_());
        List<ItemStack> shown = ShaoLibMod.EXAMPLE_TAB.get().displayItems();
        assertEquals(3, shown.size());
        assertSame(ShaoLibMod.TEST_GUN.get(), ShaoLibMod.EXAMPLE_TAB.get().icon().m_41720_());
        assertEquals(4096, Config._CACHE_SIZE);
        assertFalse(Config.CHUNK_CACHING.get());
    }

    @Test
    void serverStopDiscardsProjectilesAndWritesPendingCacheFiles() {
        // Held in a local so the count below reads this server's level, whatever
        // ShaoLib.SERVER_LEVEL refers to after the stop.
        ShaoServerLevel serverLevel = ShaoLib.SERVER_LEVEL;
        // The flag is static and shared by all tests, so its old value is restored in finally even
        // when a step throws.
        boolean caching = ShaoServerEvent.ENABLE_CHUNK_CACHING;
        ShaoServerEvent.ENABLE_CHUNK_CACHING = true;
        try {
            HOST.level.m_7731_(new BlockPos(1, 10, 1), Blocks.f_50069_.m_49966_(), 3);
            HOST.loadChunk(0, 0);
            TestProjectile projectile = new TestProjectile(ShaoProjectiles.TEST_PROJECTILE, HOST.level);
            projectile.shoot(new Vec3(8, 100, 8), new Vec3(0, 0, 1), 1, 0);
            projectile.spawn();
            HOST.tick();
            HOST.stopServer();
        } finally {
            ShaoServerEvent.ENABLE_CHUNK_CACHING = caching;
        }
        HOST.tick();
        assertEquals(0, serverLevel.count());
        // Chunk (0,0) lies in region (0,0), which gives the r.0.0 name; the file must exist once
        // the server has stopped.
        assertTrue(Files.exists(worldDir.resolve("height_cache/overworld/region/r.0.0.hcache")));
        // Restarted so the AfterEach stop in GameTest acts on a running server, as it does in
        // every other test.
        HOST.startServer(worldDir);
    }
}
