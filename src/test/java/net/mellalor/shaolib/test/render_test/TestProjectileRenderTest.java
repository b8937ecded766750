package net.mellalor.shaolib.test.render_test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.brabefen.cbcswap.render.CbcClientRenderTest;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import host.StandInHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.index.ShaoProjectiles;
import net.mellalor.shaolib.test.TestGun;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.index.CBCBlocks;

/** The test projectile's client copy and the tracer beam, in the stand-in buffers. */
class TestProjectileRenderTest extends GameTest {
    /**
     * Shared by every test here; clearDrawn keeps one test's draws out of the next.
     */
    private static final List<BlockRenderDispatcher.Drawn> DRAWN = Minecraft.m_91087_().m_91289_().drawn;

    @BeforeEach
    @AfterEach
    void clearDrawn() {
        DRAWN.clear();
    }

    @Test
    void firedTestRoundIsDrawnAsAShellModelFacingItsFlight() {
        HOST.player.m_146884_(new Vec3(0.5, 64, 0.5));
        ItemStack gun = new ItemStack(ShaoLibMod.TEST_GUN.get());
        // Writing the mode into the stack's tag makes it TEST whatever mode a new stack would
        // start in.
        gun.m_41784_().m_128365_("mode", TestGun.MODE_SERIALIZER.serialize(TestGun.Mode.TEST));
        HOST.use(gun, false, new Vec3(1, 0, 0));
        // Drops anything drawn during the use, so only the tick's draws are counted.
        DRAWN.clear();
        HOST.tick();
        assertEquals(1, DRAWN.size());
        BlockRenderDispatcher.Drawn drawn = DRAWN.get(0);
        assertEquals(CBCBlocks.AP_SHELL.getDefaultState().m_61124_(DirectionalBlock.f_52588_, Direction.NORTH), drawn.state());
        // the model's +Z turned along the flight, scaled by 4
        Vector3f z = drawn.pose().transformDirection(new Vector3f(0, 0, 1));
        assertEquals(0, z.distance(4, 0, 0), 1e-4);
        // the pivot (model point 0.125 after the -0.5 shift and scale 4) lies on the line of flight, camera-relative
        Vector3f pivot = drawn.pose().transformPosition(new Vector3f(0.125f, 0.125f, 0.125f));
        assertEquals(0, pivot.y, 1e-4);
        assertEquals(0, pivot.z, 1e-4);
        // Only a range is checked for x, so the test fixes the line of flight but not how far
        // along it the round has got.
        assertTrue(pivot.x >= 1 - 1e-4 && pivot.x <= 9 + 1e-4, "pivot " + pivot);
    }

    @Test
    void tracer0DrawsTwoCylindersAlongItsVelocityInTheColorCubeType() throws InterruptedException {
        Tracer0ClientProjectile copy = new Tracer0ClientProjectile(ShaoProjectiles.TEST_PROJECTILE, StandInHost.OVERWORLD);
        copy.setPosition(new Vec3(10, 70, 10));
        // Calling setPosition twice leaves a previous value (10, 70, 10) and a current one. The
        // centre check below shows the current one is drawn.
        copy.setPosition(new Vec3(10, 76, 18));
        Vec3 velocity = new Vec3(0, 6, 8);
        copy.setVelocity(velocity);
        Thread.sleep(60); // more than a tick's 50 ms since the last update: drawn at the current position
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        copy.render(1, new PoseStack(), buffers, 0);

        assertEquals(List.of(CustomRenderTypes.COLOR_CUBE_RENDERTYPE), List.copyOf(buffers.vertices.keySet()));
        assertSame(VertexFormat.Mode.QUADS, CustomRenderTypes.COLOR_CUBE_RENDERTYPE.mode);
        assertSame(DefaultVertexFormat.f_85820_, CustomRenderTypes.COLOR_CUBE_RENDERTYPE.format);
        List<MultiBufferSource.Vertex> v = buffers.vertices.get(CustomRenderTypes.COLOR_CUBE_RENDERTYPE);
        // per cylinder: 4 side quads, then the two end caps as one quad of 4 ring points each; outer first
        assertEquals(48, v.size());
        for (int cylinder : new int[] {0, 24}) {
            // Offsets 16 and 20 are matching ring points on the two caps, so their difference is
            // the cylinder's axis; velocity (0, 6, 8) has length 10.
            Vector3f axis = new Vector3f(v.get(cylinder + 20).pos()).sub(v.get(cylinder + 16).pos());
            // a quarter of the velocity to each side: 5 units along (0, 0.6, 0.8)
            assertEquals(0, axis.distance(0, 3, 4), 1e-3);
            // centred on the interpolated position
            assertEquals(0, CbcClientRenderTest.beamCentre(v, cylinder).distance(10, 76, 18), 1e-3);
        }
        // ring points 0 and 180 degrees apart: twice the radius
        assertEquals(2 * 1.25f, new Vector3f(v.get(16).pos()).sub(v.get(18).pos()).length(), 1e-3);
        // 40 and 42 are the same ring points in the second cylinder (24 + 16 and 24 + 18), so its
        // radius is 0.5.
        assertEquals(2 * 0.5f, new Vector3f(v.get(40).pos()).sub(v.get(42).pos()).length(), 1e-3);
    }
}
