/*
 * Exercises the test projectile in the loaded chunk 0,0. It covers damage and knockback on
 * players, the budgets that hits spend on entities and blocks, slowing and stopping in blocks,
 * gravity and drag, and removal after a fixed number of ticks. Most rounds come from shoot and fly
 * along +z at COMMON_SPEED. Targets stand at z 10.5 or 20.5 and test blocks at z 5, so each is
 * reached within a few ticks.
 */
package net.mellalor.shaolib.test.render_test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.index.ShaoProjectiles;
import net.mellalor.shaolib.test.TestGun;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The test projectile (TestProjectile / SimpleProjectileBase, block damage through ShaoServerLevel). */
class TestProjectileTest extends GameTest {
    private static final Vec3 AHEAD = new Vec3(0, 0, 1);

    @BeforeEach
    void loadGround() {
        HOST.loadChunk(0, 0);
    }

    /**
     * Builds and spawns a round with no gun involved, so the item's mode plays no part.
     */
    private static TestProjectile shoot(Vec3 from) {
        TestProjectile projectile = new TestProjectile(ShaoProjectiles.TEST_PROJECTILE, HOST.level);
        projectile.shoot(from, AHEAD, TestGun.COMMON_SPEED, 0);
        projectile.spawn();
        return projectile;
    }

    /**
     * Adds a player at (0.5, 64, 10.5) with the given health, on the +z line of rounds fired near
     * x 0.5.
     */
    private static ServerPlayer target(float health) {
        ServerPlayer target = new ServerPlayer(HOST.level);
        target.m_146884_(new Vec3(0.5, 64, 10.5));
        target.m_21153_(health);
        HOST.level.m_7967_(target);
        return target;
    }

    /**
     * Places a new block of the given hardness at (x, 65, 5) with flag 3. A round shot from (x +
     * 0.5, 65.5, 0.5) runs straight into it.
     */
    private static BlockPos block(int x, float hardness) {
        BlockPos pos = new BlockPos(x, 65, 5);
        HOST.level.m_7731_(pos, new Block(hardness, true, new SoundType(1, 1, null)).m_49966_(), 3);
        return pos;
    }

    @Test
    void testGunRoundHurtsAndKnocksBackALivingTargetOnItsPath() {
        ServerPlayer target = target(20);
        HOST.player.m_146884_(new Vec3(0.5, 64, 0.5));
        ItemStack gun = new ItemStack(ShaoLibMod.TEST_GUN.get());
        gun.m_41784_().m_128365_("mode", TestGun.MODE_SERIALIZER.serialize(TestGun.Mode.TEST));
        HOST.use(gun, false, AHEAD);
        // Two ticks carry the round past z 10.5, where the target stands.
        HOST.tick(2);
        assertEquals(0, target.m_21223_());
        // knockback of speed / 60 (speed 8 after one tick of drag 0.99), pushing along the flight
        // (away from the negated velocity)
        assertEquals(0, new Vec3(0, 0, 8 * 0.99 / 60).m_82554_(target.m_20184_()), 1e-6);
    }

    @Test
    void entityBudgetShrinksByTheTargetsHealthAndEachHitLands() {
        ServerPlayer target = target(1000);
        TestProjectile first = shoot(new Vec3(0.5, 65, 0.5));
        TestProjectile second = shoot(new Vec3(0.5, 65, 0.5));
        HOST.tick(2);
        // the immunity left by the first hit is cleared, so the second one hurts too
        assertEquals(600, target.m_21223_());
        // The first round's budget already went below 0 on its hit, yet the round is still alive;
        // the test expects it to be gone only after the next tick.
        assertTrue(first.isAlive());
        HOST.tick();
        // 200 damage against 1000 and 800 health: both budgets below 0
        assertFalse(first.isAlive());
        assertFalse(second.isAlive());
    }

    @Test
    void aKillSpendsTheTargetsHealthFromTheBudget() {
        ServerPlayer first = target(150);
        ServerPlayer second = target(1000);
        // The second target stands further out at z 20.5, so the round meets the first target
        // before it.
        second.m_146884_(new Vec3(0.5, 64, 20.5));
        TestProjectile projectile = shoot(new Vec3(0.5, 65, 0.5));
        HOST.tick(3);
        assertEquals(0, first.m_21223_());
        // 200 - 150 carries on to the second target
        assertEquals(950, second.m_21223_());
        assertTrue(projectile.isAlive());
    }

    @Test
    void blockDamageAddsUpPerPositionAndBreaksAtOne() {
        BlockPos a = block(0, 4), b = block(3, 4);
        shoot(new Vec3(0.5, 65.5, 0.5));
        TestProjectile atB = shoot(new Vec3(3.5, 65.5, 0.5));
        // One tick brings both rounds into their blocks, so each block takes one hit.
        HOST.tick();
        // blockDamage 2 over hardness 4: half the block
        assertEquals(5, HOST.level.breakProgress.get(a));
        assertEquals(5, HOST.level.breakProgress.get(b));
        assertFalse(HOST.level.m_8055_(a).m_60795_());
        HOST.tick();
        // atB dies before hitting again, which is why b stays at 5 below.
        assertFalse(atB.isAlive());   // its block budget went below 0
        shoot(new Vec3(0.5, 65.5, 0.5));
        HOST.tick();
        // The third round adds another 5, bringing a to 10 (a whole block). The block breaks and
        // its progress entry is removed, while b, hit only once, keeps 5.
        assertTrue(HOST.level.m_8055_(a).m_60795_());
        assertNull(HOST.level.breakProgress.get(a));
        assertEquals(5, HOST.level.breakProgress.get(b));
        assertFalse(HOST.level.m_8055_(b).m_60795_());
    }

    @Test
    void softBlockSlowsTheRoundAndStoneStopsIt() {
        BlockPos soft = block(0, 0.5f);
        TestProjectile slowed = shoot(new Vec3(0.5, 65.5, 0.5));
        HOST.tick();
        // With hardness 0.5 against a damage of 2, one hit breaks the soft block.
        assertTrue(HOST.level.m_8055_(soft).m_60795_());
        // budget (2 - 0.5) * 0.75 = 1.125 keeps 1 - 0.5 / 1.125 of the speed, then the tick's drag 0.99 acts
        assertEquals(8 * (1 - 0.5 / 1.125) * 0.99, slowed.velocity().f_82481_, 1e-4);
        assertTrue(slowed.isAlive());

        BlockPos stone = new BlockPos(3, 65, 5);
        HOST.level.m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        TestProjectile stopped = shoot(new Vec3(3.5, 65.5, 0.5));
        HOST.tick();
        // The stone is broken even though the round dies on it.
        assertTrue(HOST.level.m_8055_(stone).m_60795_());
        assertFalse(stopped.isAlive());
        // stopped along its flight: only the tick's gravity is left
        assertEquals(0, stopped.velocity().f_82481_);
    }

    @Test
    void roundFallsAndSlowsByItsOwnGravityAndDrag() {
        TestProjectile projectile = new TestProjectile(ShaoProjectiles.TEST_PROJECTILE, HOST.level);
        projectile.setPosition(new Vec3(0.5, 100.5, 40.5));
        projectile.setVelocity(new Vec3(2, 0.5, 0));
        projectile.spawn();
        HOST.tick(2);
        // gravity 0.01 and drag 0.99 per tick, the move using the velocity before the tick's change
        assertEquals(0, new Vec3(4.48, 101.485, 40.5).m_82554_(projectile.position()), 1e-6);
        assertEquals(0, new Vec3(1.9602, 0.47015, 0).m_82554_(projectile.velocity()), 1e-6);
    }

    @Test
    void roundIsRemovedOnceItOutlivesMaxLifeTime() {
        // Fired from y 300 along +z, the round meets nothing, so only its age can remove it.
        TestProjectile projectile = shoot(new Vec3(0.5, 300, 0.5));
        HOST.tick(201);
        assertTrue(projectile.isAlive());
        // Alive after 201 ticks and gone after 202 pins the lifetime limit between those counts.
        HOST.tick();
        assertFalse(projectile.isAlive());
    }
}
