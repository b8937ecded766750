/*
 * Places a stone block at eye height nine blocks ahead of a sneaking player and looks along +z. It
 * then ticks the host twice. With an empty hand, no outline may appear. With the cache token held,
 * one tick must yield two outlines: the hit block in red keyed ClientCacheCheckMonitor, and a
 * magenta box 0.1 wide keyed ClientPrecise centred on the hit point. OUTLINES is static and shared
 * between tests, so it is cleared at the start and after each test.
 */
package net.mellalor.shaolib.test.cache_test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabefen.controlcraft.foundation.managers.ClientOutliner;

import java.awt.Color;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoLibMod;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The held token's clip request goes to the server and its answer comes back as outlines. */
class CacheCheckTokenTest extends GameTest {

    @AfterEach
    void clearOutlines() {
        ClientOutliner.OUTLINES.clear();
    }

    @Test
    void heldTokenSendsAClipRequestAndOutlinesTheHitBlock() {
        ClientOutliner.OUTLINES.clear();
        HOST.loadChunk(0, 0);
        HOST.player.m_146884_(new Vec3(2.5, 100, 2.5));
        Vec3 eye = HOST.player.m_146892_();
        // Flooring the eye's y puts the block's row at eye height, and x 2 contains the player's x
        // of 2.5, so a ray along +z meets the block's face at z 9.
        BlockPos stone = new BlockPos(2, (int) Math.floor(eye.f_82480_), 9);
        HOST.level.m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        HOST.look(new Vec3(0, 0, 1));
        // sneaking: check the level, not only the cache
        HOST.player.m_20260_(true);

        // This tick is made without the token; an empty list shows that the request only comes
        // from holding it.
        HOST.tick();
        assertTrue(ClientOutliner.OUTLINES.isEmpty(), "no token, no request");

        HOST.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ShaoLibMod.CACHE_TOKEN.get()));
        HOST.tick();
        // Order matters: the block outline is recorded before the point box.
        assertEquals(2, ClientOutliner.OUTLINES.size());
        ClientOutliner.Outline block = ClientOutliner.OUTLINES.get(0);
        assertEquals(stone, block.shape());
        assertEquals(Color.RED.getRGB(), block.color());
        assertEquals("ClientCacheCheckMonitor", block.key());
        ClientOutliner.Outline point = ClientOutliner.OUTLINES.get(1);
        AABB box = (AABB) point.shape();
        // Expected hit point: the face at z 9, straight ahead of the eye, keeping the eye's x and
        // y.
        Vec3 hit = new Vec3(eye.f_82479_, eye.f_82480_, 9);
        assertTrue(box.m_82399_().m_82554_(hit) < 1e-9, () -> box.m_82399_() + " vs " + hit);
        assertEquals(0.1, box.f_82291_ - box.f_82288_, 1e-9);
        assertEquals(Color.MAGENTA.getRGB(), point.color());
        assertEquals("ClientPrecise", point.key());
        // The two extra numbers passed along with the box are checked as given.
        assertArrayEquals(new double[]{0.4, 0.0625}, point.sizes());
    }
}
