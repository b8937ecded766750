/*
 * Drives a converted AP shot through the world and checks its ballistics against the cannon mod's
 * rules. These include drag and gravity integration, the dimension multipliers, penetration and
 * over-penetration blasts, stopping and resting in the ground, bounces off solid blocks and
 * fluids, and entity damage. Each test places blocks with the SOFT, hard or floor states, fires
 * with fire, ticks the host, and then inspects block states, the queued explosions in
 * CreateBigCannons.EXPLOSIONS and the hit-effect packets in CBCNetworkForge.SENT. Tests that
 * change shared config or dimension tables restore them in finally blocks so that later tests see
 * the defaults.
 */
package com.brabefen.cbcswap.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabefen.cbcswap.converter.ConvertAll;
import com.brabefen.cbcswap.projectile.big_cannon.APShotShaojectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoClient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.forge.network.CBCNetworkForge;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.munitions.CannonExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shot.APShotProjectile;
import rbasamoyai.createbigcannons.munitions.config.DimensionMunitionPropertiesHandler;
import rbasamoyai.createbigcannons.network.ClientboundPlayBlockHitEffectPacket;

/**
 * AP shot (mass 12, penetration 4, toughness 10, deflection 0.4, drag 0.01, gravity -0.05) against stand-in blocks,
 * whose armour hardness and toughness are their destroy speed.
 */
class BigCannonShaojectileTest extends GameTest {
    /**
     * A single shared SoundType is enough for every block these tests build.
     */
    private static final SoundType SOUND = new SoundType(1, 1, null);
    /**
     * The Block arguments 1 and 3 below set hardness and toughness equal, so SOFT is 1 against the
     * shot's penetration of 4 and toughness of 10.
     */
    private static final BlockState SOFT = new Block(1, true, SOUND).m_49966_();

    // before too: other classes' shells may have left records
    @BeforeEach
    @AfterEach
    void clearRecords() {
        CreateBigCannons.EXPLOSIONS.clear();
        CBCNetworkForge.SENT.clear();
    }

    /** Built as ConvertAll.dispatch builds it from the cannon mod's shot, then spawned. */
    static APShotShaojectile fire(Vec3 pos, Vec3 velocity) {
        APShotProjectile original = CBCEntityTypes.AP_SHOT.create(HOST.level);
        original.m_146884_(pos);
        original.m_20256_(velocity);
        APShotShaojectile shot = (APShotShaojectile) ConvertAll.dispatch(original, HOST.level);
        shot.spawn();
        return shot;
    }

    /**
     * Reads the live block state from the host level, so the assertions see the result after the
     * shot has passed.
     */
    private static BlockState block(int x, int y, int z) {
        return HOST.level.m_8055_(new BlockPos(x, y, z));
    }

    @Test
    void softWallIsPenetratedWithOneOverPenetrationBlastAtItsFirstBlock() {
        HOST.loadChunk(0, 0);
        // Three soft blocks in a row at 8, 9 and 10, all in the shot's line.
        for (int x = 8; x <= 10; x++) HOST.level.m_7731_(new BlockPos(x, 100, 8), SOFT, 3);
        // Starting at 2.5 and moving about 8 per tick, one tick carries the shot through all three
        // blocks.
        fire(new Vec3(2.5, 100.5, 8.5), new Vec3(8, 0, 0));
        HOST.tick();

        for (int x = 8; x <= 10; x++) assertTrue(block(x, 100, 8).m_60795_());
        // Only the surface block queues a blast; the blocks behind it are hit during the penetration cooldown.
        assertEquals(1, CreateBigCannons.EXPLOSIONS.size());
        CannonExplosion blast = CreateBigCannons.EXPLOSIONS.get(0);
        // The blast is placed at the first block of the wall (8), not at 9 or 10.
        assertEquals(Vec3.m_82512_(new BlockPos(8, 100, 8)), blast.position);
        assertEquals(Level.ExplosionInteraction.BLOCK, blast.interaction);
        // power 2 - 2 * toughness / momentum; momentum = mass 12 * speed 7.92 (8 less drag 0.08), head-on
        assertEquals(2 - 2 / (12 * 7.92), blast.power, 1e-4);
    }

    @Test
    void hardBlockStopsTheShotWhichRestsInTheGroundUntilRemoved() {
        HOST.loadChunk(0, 0);
        // Hardness 14 gives the same 14 for both hardness and toughness, which drives both
        // inequalities in the comment below.
        BlockState hard = new Block(14, true, SOUND).m_49966_();
        HOST.level.m_7731_(new BlockPos(8, 100, 8), hard, 3);
        // momentum 12 * ~1 stays below toughness 14; hardness 14 - penetration 4 does not exceed toughness 10 (no shatter)
        APShotShaojectile shot = fire(new Vec3(6.5, 100.5, 8.5), new Vec3(1, 0, 0));
        // Starting at 6.5 and moving 1 per tick, the shot reaches the face at 8 during its second
        // tick.
        HOST.tick(2);

        // The hard block survives unchanged, and one non-bounce hit effect is sent, sited at the
        // impact coordinate 8.
        assertSame(hard, block(8, 100, 8));
        List<ClientboundPlayBlockHitEffectPacket> effects = CBCNetworkForge.SENT;
        assertEquals(1, effects.size());
        assertSame(hard, effects.get(0).state());
        assertFalse(effects.get(0).bounced());
        assertEquals(8, effects.get(0).x(), 1e-9);
        // the spall blast, two blocks past the hit, breaks nothing
        assertEquals(1, CreateBigCannons.EXPLOSIONS.size());
        assertEquals(Level.ExplosionInteraction.NONE, CreateBigCannons.EXPLOSIONS.get(0).interaction);
        // The spall blast sits at 10, two blocks past the hit at 8, within 0.05.
        assertEquals(10, CreateBigCannons.EXPLOSIONS.get(0).position.f_82479_, 0.05);
        assertTrue(shot.isInGround());
        // Once the shot rests in the ground it has zero mass and zero velocity, and it stays at
        // the impact point 8.
        assertEquals(0, shot.projectileMass());
        assertEquals(Vec3.f_82478_, shot.velocity());
        assertEquals(8, shot.position().f_82479_, 1e-9);

        HOST.tick(8);
        // After ten ticks in all, the client copy also reports that it is in the ground.
        assertTrue(ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(shot.id()).isInGround());
        HOST.tick(390);
        // After 2 + 8 + 390 = 400 ticks since firing the shot is still alive; the 401st tick
        // removes it, and its client copy goes with it.
        assertTrue(shot.isAlive());
        HOST.tick();
        assertFalse(shot.isAlive());
        assertEquals(null, ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(shot.id()));
    }

    @Test
    void roundHurtsEachEntityOnItsPathOnceAndPushesIt() {
        HOST.loadChunk(0, 0);
        ServerPlayer near = HOST.player;
        // A second player is needed so that a target lies on each side of the soft block at 3.
        ServerPlayer far = new ServerPlayer(HOST.level);
        HOST.level.m_7967_(far);
        near.m_146884_(new Vec3(1.2, 100, 8.5));
        far.m_146884_(new Vec3(6.5, 100, 8.5));
        // Health is raised to 1000 so that a 50-point hit leaves both players alive and
        // measurable.
        near.m_21153_(1000);
        far.m_21153_(1000);
        // The soft block splits the tick's path in two; the near target lies within reach of both parts.
        HOST.level.m_7731_(new BlockPos(3, 100, 8), SOFT, 3);
        // The shot starts at 0.5 moving 8 per tick, so one tick spans from 0.5 to about 8.5,
        // covering both players at 1.2 and 6.5.
        fire(new Vec3(0.5, 100.9, 8.5), new Vec3(8, 0, 0));
        HOST.tick(2);

        // Each loses exactly 50. The near target, which lies within reach of both parts of the
        // path, is therefore hurt only once.
        assertEquals(950, near.m_21223_());
        assertEquals(950, far.m_21223_());
        // Both players are pushed in the direction of the shot's travel, the only non-zero
        // component of its velocity.
        assertTrue(near.m_20184_().f_82479_ > 0);
        assertTrue(far.m_20184_().f_82479_ > 0);
    }

    @Test
    void flightAppliesDragAgainstTheMotionAndGravityWithAHalfStepInPosition() {
        HOST.loadChunk(0, 0);
        APShotShaojectile shot = fire(new Vec3(0.5, 100.5, 8.5), new Vec3(8, 0, 0));
        HOST.tick();
        // a = -drag * speed along the motion + gravity = (-0.08, -0.05, 0); p += v + a/2, v += a
        assertEquals(7.92, shot.velocity().f_82479_, 1e-9);
        assertEquals(-0.05, shot.velocity().f_82480_, 1e-9);
        // Position: 0.5 + 8 + (-0.08)/2 = 8.46 along the travel, and 100.5 + 0 + (-0.05)/2 =
        // 100.475 in height.
        assertEquals(8.46, shot.position().f_82479_, 1e-9);
        assertEquals(100.475, shot.position().f_82480_, 1e-9);

        // the dimension's multipliers scale both: twice the gravity and no drag
        DimensionMunitionPropertiesHandler.DIMENSIONS.put(HOST.level.m_46472_(), new DimensionMunitionPropertiesHandler.Properties(2, 0));
        try {
            shot = fire(new Vec3(0.5, 100.5, 8.5), new Vec3(8, 0, 0));
            HOST.tick();
            // With drag 0 the speed stays at exactly 8, and doubled gravity gives -0.1 after one
            // tick.
            assertEquals(8, shot.velocity().f_82479_, 1e-9);
            assertEquals(-0.1, shot.velocity().f_82480_, 1e-9);
        } finally {
            DimensionMunitionPropertiesHandler.DIMENSIONS.clear();
        }
    }

    @Test
    void grazingHitOnASoftEnoughBlockBouncesTheShotWithMassLoss() {
        HOST.loadChunk(0, 0);
        // Hardness 3 is below the shot's penetration of 4, which makes the (1 - (3 - 4)) factor in
        // the chance exceed 1.
        BlockState floor = new Block(3, true, SOUND).m_49966_();
        for (int x = 0; x < 16; x++) HOST.level.m_7731_(new BlockPos(x, 99, 8), floor, 3);
        // incidence ~0.075 under deflection 0.4; bounce chance (1 - 0.075/0.4) * (1 - (3 - 4)) > 1; momentum < 3
        APShotShaojectile shot = fire(new Vec3(0.5, 100.05, 8.5), new Vec3(1, -0.05, 0).m_82541_().m_82490_(2));
        HOST.tick();

        // The single packet is marked as a bounce, and no floor block along the row is broken.
        assertEquals(1, CBCNetworkForge.SENT.size());
        assertTrue(CBCNetworkForge.SENT.get(0).bounced());
        for (int x = 0; x < 16; x++) assertSame(floor, block(x, 99, 8));
        assertTrue(shot.velocity().f_82480_ > 0);
        assertEquals(100, shot.position().f_82480_, 1e-9); // the bounce tick ends at the surface
        // A bounce costs mass but does not stop the shot: the mass stays between 0 and the
        // starting 12, and the shot is not in the ground.
        assertTrue(shot.projectileMass() > 0 && shot.projectileMass() < 12);
        assertFalse(shot.isInGround());
        // On the next tick the shot climbs above 100 and sends no second packet.
        HOST.tick();
        assertTrue(shot.position().f_82480_ > 100);
        assertEquals(1, CBCNetworkForge.SENT.size());
    }

    @Test
    void grazingEntryBouncesOffTheWaterAtItsSurfaceSparingWhatLiesBeyond() {
        HOST.loadChunk(0, 0);
        // A row of fluid blocks at height 99, so its surface lies at 100.
        for (int x = 0; x < 16; x++) HOST.level.m_7731_(new BlockPos(x, 99, 8), Blocks.f_49990_.m_49966_(), 3);
        ServerPlayer beyond = HOST.player;
        beyond.m_146884_(new Vec3(7.5, 100, 8.5));
        // The player at 7.5 is set to 1000 health so that any hit would show as a drop.
        beyond.m_21153_(1000);
        CBCConfigs.FloatValue baseChance = CBCConfigs.SERVER.munitions.baseProjectileFluidBounceChance;
        float base = baseChance.get();
        // The base fluid bounce chance is set to zero so that only the incidence and momentum
        // formula decides the bounce. It is a shared server config value, so the finally block
        // puts back the saved value.
        baseChance.set(0f);
        try {
            // No gravity: the shot sinks 1e-6 in half a tick. Incidence and momentum near 0 give a bounce
            // chance of (1 - incidence / deflection) * (1 - momentum / fluid drag), nearly 1.
            APShotShaojectile shot = fire(new Vec3(0.5, 100 + 1e-6, 8.5), new Vec3(8, -2e-6, 0));
            shot.setNoGravity(true);
            HOST.tick();

            assertEquals(1, CBCNetworkForge.SENT.size());
            assertTrue(CBCNetworkForge.SENT.get(0).bounced());
            // the tick ends at the surface, short of the player three blocks on
            assertEquals(4.5, shot.position().f_82479_, 0.01);
            assertEquals(1000, beyond.m_21223_());
        } finally {
            baseChance.set(base);
        }
    }

    @Test
    void fluidSurfaceImpactIsPlayedOnceOnEntry() {
        HOST.loadChunk(0, 0);
        // A fluid column from 80 to 99, so its top surface is at 100.
        for (int y = 80; y < 100; y++) HOST.level.m_7731_(new BlockPos(8, y, 8), Blocks.f_49990_.m_49966_(), 3);
        // Starting at 101.5 and falling 2 per tick, the shot enters the surface at 100 during its
        // first tick.
        APShotShaojectile shot = fire(new Vec3(8.5, 101.5, 8.5), new Vec3(0, -2, 0));
        HOST.tick(3);

        // Steep entry (incidence 1 > deflection 0.4) never bounces; later ticks still inside the water play nothing.
        assertEquals(1, CBCNetworkForge.SENT.size());
        ClientboundPlayBlockHitEffectPacket splash = CBCNetworkForge.SENT.get(0);
        assertSame(Blocks.f_49990_.m_49966_(), splash.state());
        assertFalse(splash.bounced());
        // The splash is reported at the surface height 100, even though the shot ends the tick
        // below it.
        assertEquals(100, splash.y(), 1e-9);
        // After three ticks the shot is below 97, so the fluid slowed it but did not stop it.
        assertTrue(shot.position().f_82480_ < 97);
    }
}
