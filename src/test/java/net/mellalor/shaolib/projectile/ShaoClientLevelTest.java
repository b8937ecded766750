package net.mellalor.shaolib.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;

import host.StandInHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoClient;
import net.mellalor.shaolib.index.ShaoProjectiles;
import net.mellalor.shaolib.render.ClientProjectile;
import net.mellalor.shaolib.test.render_test.TestProjectile;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.index.CBCBlocks;

/** The client store ticks, expires, clears and draws the copies. */
class ShaoClientLevelTest extends GameTest {
    static final ShaoClientLevel CLIENT = ShaoClient.SHAO_CLIENT_LEVEL;

    /** A client-only copy whose tick does not move it, so its beat is only what it was given. */
    static class Silent extends ClientProjectile {
        int ticks;
        boolean removed;

        Silent(long id, long silentMillis) {
            super(ShaoProjectiles.TEST_PROJECTILE, StandInHost.OVERWORLD);
            setId(id);
            beat = System.currentTimeMillis() - silentMillis;
        }

        @Override
        public void tick() {
            ticks++;
        }

        @Override
        public void render(float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int overlay) {
        }

        @Override
        public void onRemove() {
            removed = true;
        }
    }

    @Test
    void clientTickDropsCopiesSilentOver5sAndLogoutClearsAll() {
        Silent old = new Silent(1_000_001, 5_100);
        Silent recent = new Silent(1_000_002, 4_000);
        CLIENT.addClientProjectile(old);
        CLIENT.addClientProjectile(recent);

        HOST.tick();
        assertEquals(1, old.ticks);
        assertTrue(old.removed);
        assertNull(CLIENT.getClientProjectile(old.id()));
        assertEquals(1, recent.ticks);
        assertSame(recent, CLIENT.getClientProjectile(recent.id()));

        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertTrue(recent.removed);
        assertNull(CLIENT.getClientProjectile(recent.id()));
    }

    @Test
    void copyInAnotherDimensionIsCorrectedByItsMovementPacketsAndRemovedByItsDiscard() {
        ServerLevel nether = new ServerLevel(HOST.server, StandInHost.dimension("the_nether"), 0, 256);
        TestProjectile projectile = new TestProjectile(ShaoProjectiles.TEST_PROJECTILE, nether);
        projectile.shoot(new Vec3(100.5, 100, 100.5), new Vec3(0, 0, 1), 1, 0);
        projectile.spawn();
        Map<Long, ClientProjectile> netherCopies = CLIENT.clientProjectiles.get(nether.m_46472_());
        ClientProjectile copy = netherCopies.get(projectile.id());

        projectile.setVelocity(new Vec3(0, 0, 2));
        HOST.tick(9);
        Vec3 velocity9 = projectile.velocity();
        HOST.tick();
        assertEquals(velocity9, copy.velocity());
        projectile.discard();
        HOST.tick();
        assertNull(netherCopies.get(projectile.id()));
    }

    @Test
    void renderStageDrawsTheCopiesOfTheCurrentDimensionOnly() {
        TestProjectile projectile = new TestProjectile(ShaoProjectiles.TEST_PROJECTILE, HOST.level);
        projectile.shoot(new Vec3(100.5, 100, 100.5), new Vec3(0, 0, 1), 0.5, 0);
        projectile.spawn();
        CLIENT.addClientProjectileFromServer("shaolib:test_projectile", 1_000_003L, "minecraft:the_nether",
                new Vec3(3, 100, 3), new Vec3(0, 0, 1));
        assertNotNull(CLIENT.clientProjectiles.get(StandInHost.dimension("the_nether")).get(1_000_003L));
        List<BlockRenderDispatcher.Drawn> drawn = Minecraft.m_91087_().m_91289_().drawn;
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        drawn.clear();
        int batches = buffers.batchesEnded;
        try {
            HOST.tick();
            assertEquals(1, drawn.size(), "the overworld copy, once a frame; not the nether one");
            assertEquals(batches + 1, buffers.batchesEnded);
            assertSame(CBCBlocks.AP_SHELL.get(), drawn.get(0).state().m_60734_());
        } finally {
            drawn.clear();
        }
    }
}
