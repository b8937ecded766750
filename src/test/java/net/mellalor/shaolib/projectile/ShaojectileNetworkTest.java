package net.mellalor.shaolib.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabefen.cbcswap.index.CBCSWAPEntities;
import com.brabefen.cbcswap.projectile.big_cannon.APShotShaojectile;

import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoClient;
import net.mellalor.shaolib.ShaoLib;
import net.mellalor.shaolib.events.types.VSPhyTickEvent;
import net.mellalor.shaolib.index.ShaoProjectiles;
import net.mellalor.shaolib.network.proxy.LerpMovementProxy;
import net.mellalor.shaolib.render.ClientProjectile;
import net.mellalor.shaolib.test.render_test.SimpleClientModelProjectile;
import net.mellalor.shaolib.test.render_test.TestProjectile;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4d;
import org.joml.primitives.AABBi;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.impl.SimpleShip;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shot.APShotProjectile;

/** A Shaojectile's life as its client copy sees it through the channel. */
class ShaojectileNetworkTest extends GameTest {
    static final Vec3 START = new Vec3(100.5, 100, 100.5);

    static TestProjectile spawnTest(Vec3 position, Vec3 direction, double speed) {
        TestProjectile projectile = new TestProjectile(ShaoProjectiles.TEST_PROJECTILE, HOST.level);
        projectile.shoot(position, direction, speed, 0);
        projectile.spawn();
        return projectile;
    }

    static ClientProjectile copy(Shaojectile projectile) {
        return ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(projectile.id());
    }

    static void assertVec(Vec3 expected, Vec3 actual) {
        assertTrue(expected.m_82554_(actual) < 1e-9, () -> "expected " + expected + " but was " + actual);
    }

    @Test
    void spawnMakesCopyMovementPacketCorrectsItAndDiscardRemovesIt() {
        TestProjectile projectile = spawnTest(START, new Vec3(0, 0, 1), 1);
        ClientProjectile copy = copy(projectile);
        assertInstanceOf(SimpleClientModelProjectile.class, copy);
        assertEquals(projectile.id(), copy.id());
        assertEquals(HOST.level.m_46472_(), copy.dimension());
        assertVec(START, copy.position());
        assertVec(new Vec3(0, 0, 1), copy.velocity());

        // The server speeds up without telling the client: only the movement packet of the 10th tick can.
        projectile.setVelocity(new Vec3(0, 0, 2));
        HOST.tick(9);
        Vec3 position9 = projectile.position(), velocity9 = projectile.velocity();
        assertTrue(position9.f_82481_ > START.f_82481_ + 17);
        assertVec(START.m_82520_(0, 0, 9), copy.position());
        assertVec(new Vec3(0, 0, 1), copy.velocity());

        HOST.tick();
        // The packet (state after 9 steps) restarts the prediction one step on; the copy, which would be
        // at 10 by itself, is blended 0.6 of the way towards it.
        assertVec(velocity9, copy.velocity());
        assertVec(START.m_82520_(0, 0, 10).m_82490_(0.4).m_82549_(position9.m_82549_(velocity9).m_82490_(0.6)), copy.position());
        // an enforced send snaps the copy onto the server state at once
        ((LerpMovementProxy) projectile.proxy()).sendWithEnforce();
        assertVec(projectile.position(), copy.position());

        projectile.discard();
        assertNotNull(copy(projectile));
        HOST.tick();
        assertNull(ShaoLib.SERVER_LEVEL.getServerProjectile(projectile.id()));
        assertNull(copy(projectile));
    }

    @Test
    void vsPhysTickMovesOnlyPhysTickProjectilesAThirdOfAStep() {
        APShotShaojectile shell = new APShotShaojectile(new APShotProjectile(CBCEntityTypes.AP_SHOT.get(), HOST.level),
                CBCSWAPEntities.APS_SHELL, HOST.level);
        shell.shoot(START, new Vec3(1, 0, 0), 3, 0);
        shell.setPhysTickMovement(true);
        shell.spawn();
        TestProjectile plain = spawnTest(START.m_82520_(0, 0, 50), new Vec3(0, 0, 1), 1);
        TestProjectile physPlain = spawnTest(START.m_82520_(0, 0, -50), new Vec3(0, 0, 1), 3);
        physPlain.setPhysTickMovement(true);

        HOST.tick();
        assertVec(START, shell.position());
        Vec3 plainPosition = plain.position();

        Vec3 v0 = shell.velocity();
        MinecraftForge.EVENT_BUS.post(new VSPhyTickEvent());
        Vec3 dv = shell.velocity().m_82546_(v0);
        assertTrue(dv.m_82553_() > 1e-6, "gravity and drag act");
        // a third of a step: p += v/3 + (a/3)/2, v += a/3
        assertVec(START.m_82549_(v0.m_82490_(1 / 3d)).m_82549_(dv.m_82490_(0.5)), shell.position());
        assertVec(plainPosition, plain.position());
        assertVec(START.m_82520_(0, 0, -49), physPlain.position());
    }

    @Test
    void spawnInsideShipMovesToWorldSpace() {
        // ship space (1000..1016, 90..110, 1000..1016); ship-to-world: quarter turn about y, then a shift
        Matrix4d shipToWorld = new Matrix4d().translation(-1000, 5, 2000).rotateY(Math.PI / 2);
        VSGameUtilsKt.SHIPS.add(new SimpleShip(7, shipToWorld, new AABBi(1000, 90, 1000, 1016, 110, 1016)));
        try {
            TestProjectile projectile = spawnTest(new Vec3(1008.5, 100, 1004.5), new Vec3(0, 0, 1), 2);
            // rotateY(90°) maps (x, y, z) to (z, y, -x); the velocity is turned but not shifted
            Vec3 world = new Vec3(1004.5 - 1000, 105, -1008.5 + 2000);
            assertVec(world, projectile.position());
            assertVec(new Vec3(2, 0, 0), projectile.velocity());
            assertVec(world, copy(projectile).position());
            assertVec(new Vec3(2, 0, 0), copy(projectile).velocity());
        } finally {
            VSGameUtilsKt.SHIPS.clear();
        }
    }
}
