/*
 * Checks what the client copies of cannon rounds draw and emit. These are the big-cannon shell
 * model, whose pose is aligned with its travel; the shell's smoke trail and its one flyby sound;
 * tracer beams on autocannon rounds; and the fragment streaks of shrapnel and grapeshot bursts.
 * Rendering goes to buffers and a block dispatcher that record what was drawn, so each test
 * asserts on recorded vertices and poses. These records, and the played-sound list, are static and
 * shared, and clearRecords empties them before and after every test.
 */
package com.brabefen.cbcswap.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.brabefen.cbcswap.index.CBCSWAPEntities;
import com.brabefen.cbcswap.projectile.ShaojectileBurst.SubProjectile;
import com.brabefen.cbcswap.projectile.ShaojectileBurst.Wrapper;
import com.mojang.blaze3d.vertex.PoseStack;

import host.StandInHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoClient;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.index.ShaoProjectiles;
import net.mellalor.shaolib.render.ClientProjectile;
import net.mellalor.shaolib.test.TestGun;
import net.mellalor.shaolib.test.render_test.CustomRenderTypes;
import net.mellalor.shaolib.test.render_test.SimpleClientModelProjectile;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

import rbasamoyai.createbigcannons.CBCClientCommon;
import rbasamoyai.createbigcannons.index.CBCBlocks;
import rbasamoyai.createbigcannons.index.CBCSoundEvents;

/** The cannon client copies drawn into the stand-in buffers, the shell trail and flyby sound. */
public class CbcClientRenderTest extends GameTest {
    /**
     * Obtained once for the class, so every test reads and clears the same drawn list and main
     * vertex map.
     */
    private static final BlockRenderDispatcher BLOCKS = Minecraft.m_91087_().m_91289_();
    private static final MultiBufferSource.BufferSource MAIN = Minecraft.m_91087_().m_91269_().m_110104_();

    @BeforeEach
    @AfterEach
    void clearRecords() {
        BLOCKS.drawn.clear();
        MAIN.vertices.clear();
        CBCClientCommon.PLAYED_FLYBY_SOUNDS.clear();
    }

    private static List<MultiBufferSource.Vertex> beam(MultiBufferSource.BufferSource buffers) {
        // Returns an empty list when nothing was drawn with the beam render type, so callers can
        // compare sizes without a null check.
        return buffers.vertices.getOrDefault(CustomRenderTypes.COLOR_CUBE_RENDERTYPE, List.of());
    }

    /** The midpoint of a cylinder's two end caps, each a quad of four ring points (vertices 16-23 from base). */
    public static Vector3f beamCentre(List<MultiBufferSource.Vertex> v, int base) {
        Vector3f centre = new Vector3f();
        // Takes vertices 16, 18, 20 and 22 relative to base: the alternate points of 16 to 23
        // averaged for the midpoint.
        for (int i = 16; i < 24; i += 2) centre.add(v.get(base + i).pos());
        return centre.div(4);
    }

    private static Vector3f vec(Vec3 v) {
        return new Vector3f((float) v.f_82479_, (float) v.f_82480_, (float) v.f_82481_);
    }

    @Test
    void bigCannonCopyDrawsItsBlockAlongItsLastHeading() {
        BigCannonClientProjectile copy = CBCSWAPEntities.AP_SHELL.create(StandInHost.OVERWORLD);
        copy.setPosition(new Vec3(3, 70, 3));
        // The second position gives the copy a previous step, so it has a travel direction to draw
        // along.
        copy.setPosition(new Vec3(3, 75, 3));
        copy.setVelocity(new Vec3(0, 5, 0));
        // The velocity is set upward at 5 and then to zero; the heading must come from the last
        // non-zero velocity.
        copy.setVelocity(Vec3.f_82478_);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        copy.render(1, new PoseStack(), buffers, 0);
        BlockRenderDispatcher.Drawn drawn = BLOCKS.drawn.get(0);
        assertEquals(1, BLOCKS.drawn.size());
        assertSame(buffers, drawn.buffers());
        assertEquals(CBCBlocks.AP_SHELL.getDefaultState().m_61124_(DirectionalBlock.f_52588_, Direction.NORTH), drawn.state());
        // stopped, it keeps facing up: the model's +Z along the last velocity, unscaled
        assertEquals(0, drawn.pose().transformDirection(new Vector3f(0, 0, 1)).distance(0, 1, 0), 1e-4);
    }

    @Test
    void climbingAndDivingCopiesDrawTheirModelAlongTheirTravelInBothRenderers() {
        // One vector climbs steeply and the other dives slightly, so both signs of pitch are
        // checked.
        for (Vec3 travel : List.of(new Vec3(6.91, 3.46, 2.07), new Vec3(1.771, -0.041, 0.708))) {
            for (ClientProjectile copy : List.of(CBCSWAPEntities.AP_SHELL.create(StandInHost.OVERWORLD),
                    new SimpleClientModelProjectile(ShaoProjectiles.TEST_PROJECTILE, StandInHost.OVERWORLD))) {
                copy.setPosition(new Vec3(3, 70, 3));
                // The second position is the first plus travel, so the step taken and the velocity
                // agree.
                copy.setPosition(new Vec3(3, 70, 3).m_82549_(travel));
                copy.setVelocity(travel);
                BLOCKS.drawn.clear();
                copy.render(1, new PoseStack(), new MultiBufferSource.BufferSource(), 0);
                // The result is normalised, so only the direction is compared, whatever scale the
                // pose applies.
                Vector3f z = BLOCKS.drawn.get(0).pose().transformDirection(new Vector3f(0, 0, 1)).normalize();
                assertEquals(0, z.distance(vec(travel.m_82541_())), 1e-4, copy.getClass().getSimpleName() + " " + travel);
            }
        }
    }

    @Test
    void bigCannonCopyTrailsSmokeAndPlaysFlybyOnlyForPlayersAheadInRange() {
        // The copy is added as if the server had sent id 7, at (0.5, 100, 0.5) with velocity 4
        // along the third axis.
        ShaoClient.SHAO_CLIENT_LEVEL.addClientProjectileFromServer(CBCSWAPEntities.AP_SHELL.id(), 7L,
                VSGameUtilsKt.getDimensionId(HOST.level), new Vec3(0.5, 100, 0.5), new Vec3(0, 0, 4));
        List<Level.Event> events = HOST.clientLevel.events;
        // At 40 the player is ahead of the shell and within the 30 × 4 = 120 block range.
        HOST.player.m_146884_(new Vec3(0.5, 100, 40));
        HOST.tick();
        // ten smoke particles along the last step, from 0.5 up to 0.9 of the way to 4.5
        assertEquals(10, events.size());
        for (Level.Event e : events) {
            assertEquals("particle", e.kind());
            // Particles are limited to 0.5 to 4.1 on the third axis, and all lie at height 100.
            assertTrue(e.pos().f_82481_ >= 0.5 && e.pos().f_82481_ <= 4.1 + 1e-6 && e.pos().f_82480_ == 100, "" + e.pos());
        }
        assertEquals(List.of(CBCSoundEvents.SHELL_FLYING.getMainEvent()), CBCClientCommon.PLAYED_FLYBY_SOUNDS);
        // Each of the next two ticks still adds ten particles (30 in all), but neither position
        // plays another flyby.
        HOST.player.m_146884_(new Vec3(0.5, 100, -20));   // behind the shell
        HOST.tick();
        HOST.player.m_146884_(new Vec3(0.5, 100, 200));   // ahead, but beyond 30 x 4 blocks
        HOST.tick();
        assertEquals(1, CBCClientCommon.PLAYED_FLYBY_SOUNDS.size());
        assertEquals(30, events.size());
        // the entity handed to the sound code on the first tick has kept up with the copy
        BigCannonClientProjectile copy = (BigCannonClientProjectile) ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(7L);
        // The dummy entity given to the sound code still matches the copy's position after three
        // ticks.
        assertEquals(copy.position(), copy.dummy.m_20182_());

        // Once the copy is in the ground it emits no particles and no flyby, even with the player
        // back ahead in range.
        copy.setInGround(true);
        HOST.player.m_146884_(new Vec3(0.5, 100, 40));
        HOST.tick();
        assertEquals(30, events.size());
        assertEquals(1, CBCClientCommon.PLAYED_FLYBY_SOUNDS.size());
    }

    @Test
    void autocannonCopyDrawsABeamOnlyOnceTheServerSaysItIsATracer() {
        HOST.player.m_146884_(new Vec3(0.5, 100, 0.5));
        for (TestGun.Mode mode : List.of(TestGun.Mode.SHAO_AA, TestGun.Mode.SHAO_MG)) {
            ItemStack gun = new ItemStack(ShaoLibMod.TEST_GUN.get());
            gun.m_41784_().m_128365_("mode", TestGun.MODE_SERIALIZER.serialize(mode));
            // Both modes fire a round along the third axis from the player's position.
            HOST.use(gun, false, new Vec3(0, 0, 1));
            HOST.tick(9);
            assertEquals(0, beam(MAIN).size(), mode + " before the first sync");
            HOST.tick();
            // the tracer flag arrives on the lazy tick (the 10th)
            List<MultiBufferSource.Vertex> v = beam(MAIN);
            // The SHAO_AA mode draws one 48-vertex beam, and SHAO_MG draws none.
            assertEquals(mode == TestGun.Mode.SHAO_AA ? 48 : 0, v.size(), mode.toString());
            if (!v.isEmpty()) {
                // half a step along the flight, centred on the round
                ClientProjectile copy = ShaoClient.SHAO_CLIENT_LEVEL.clientProjectiles.get(StandInHost.OVERWORLD).values().iterator().next();
                // Vertices 20 and 16 mark the beam's axis, which equals half the copy's velocity.
                assertEquals(0, new Vector3f(v.get(20).pos()).sub(v.get(16).pos()).distance(vec(copy.velocity().m_82490_(0.5))), 1e-3);
                // The beam's centre equals the copy's position minus the player's eye position.
                assertEquals(0, beamCentre(v, 0).distance(vec(copy.position().m_82546_(HOST.player.m_146892_()))), 1e-3);   // camera-relative
            }
            HOST.tick(30);   // past the round's lifetime of 30
            // The main buffer is cleared so the next mode's count starts empty.
            MAIN.vertices.clear();
        }
    }

    @Test
    void burstCopiesDrawEachFragmentAndGrapeshotTwiceAsLarge() {
        Vec3 pos = new Vec3(20, 80, 20);
        // The two fragments have tiny velocities along different axes, so only direction, not
        // speed, matters for the streaks.
        List<SubProjectile> fragments = List.of(new SubProjectile(new Vec3(1, 0, 0), new Vec3(0, 0, 0.001)),
                new SubProjectile(new Vec3(0, 2, 0), new Vec3(0.001, 0, 0)));
        List<List<MultiBufferSource.Vertex>> drawn = new ArrayList<>();
        for (BurstClientProjectile copy : List.of(CBCSWAPEntities.SHRAPNEL.create(StandInHost.OVERWORLD),
                CBCSWAPEntities.GRAPE.create(StandInHost.OVERWORLD))) {
            copy.setPosition(pos);
            copy.setSubProjectiles(new Wrapper(fragments));
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            copy.render(1, new PoseStack(), buffers, 0);
            drawn.add(beam(buffers));
        }
        List<MultiBufferSource.Vertex> shrapnel = drawn.get(0), grape = drawn.get(1);
        // Each fragment draws one 48-vertex streak in each burst type.
        assertEquals(2 * 48, shrapnel.size());
        assertEquals(2 * 48, grape.size());
        for (int f = 0; f < 2; f++) {
            SubProjectile fragment = fragments.get(f);
            Vector3f centre = vec(pos.m_82549_(fragment.displacement));
            Vec3 along = fragment.velocity.m_82541_();
            int base = 48 * f;
            // a 0.3 streak along the fragment's velocity, centred on the fragment
            Vector3f axis = new Vector3f(shrapnel.get(base + 20).pos()).sub(shrapnel.get(base + 16).pos());
            // The streak's axis is 0.3 long along the fragment's unit velocity.
            assertEquals(0, axis.distance(vec(along).mul(0.3f)), 1e-3);
            for (int i = base; i < base + 48; i++) {
                Vector3f s = new Vector3f(shrapnel.get(i).pos()).sub(centre);
                Vector3f g = new Vector3f(grape.get(i).pos()).sub(centre);
                // Every grapeshot vertex lies twice as far from the fragment centre as the
                // matching shrapnel vertex.
                assertEquals(0, g.distance(s.mul(2)), 1e-3, "vertex " + i);
            }
            // The streak's midpoint is the burst position plus the fragment's displacement.
            assertEquals(0, beamCentre(shrapnel, base).distance(centre), 1e-3);
        }
    }
}
