/*
 * Checks how a shrapnel burst moves its fragments and damages entities. The burst wraps the cannon
 * mod's ShrapnelBurst and is given fragments as displacement and velocity pairs. After a few
 * ticks, the test reproduces the expected motion by hand with the same drag and gravity step and
 * compares it to the surviving fragment.
 */
package com.brabefen.cbcswap.projectile.burst;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brabefen.cbcswap.index.CBCSWAPEntities;
import com.brabefen.cbcswap.projectile.ShaojectileBurst.SubProjectile;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelBurst;

class ShrapnelShaoBurstTest extends GameTest {

    /** A burst at (8.5, 100, 8.5) with the given fragments (displacement, velocity), spawned. */
    static ShrapnelShaoBurst spawnBurst(Vec3... fragments) {
        // The cannon mod's ShrapnelBurst is built only to be wrapped: the ShaojectileBurst
        // subclass, with the CBCSWAPEntities.SHRAPNEL client type, is the object that is spawned
        // and ticked.
        ShrapnelShaoBurst burst = new ShrapnelShaoBurst(new ShrapnelBurst(CBCEntityTypes.SHRAPNEL_BURST.get(), HOST.level),
                CBCSWAPEntities.SHRAPNEL, HOST.level);
        burst.setPosition(new Vec3(8.5, 100, 8.5));
        // The varargs are read in pairs: even indices are displacements and odd indices are
        // velocities. An odd count throws on the last missing velocity.
        for (int i = 0; i < fragments.length; i += 2) {
            Vec3 d = fragments[i], v = fragments[i + 1];
            burst.addSubProjectile(d.f_82479_, d.f_82480_, d.f_82481_, v.f_82479_, v.f_82480_, v.f_82481_);
        }
        burst.spawn();
        return burst;
    }

    @Test
    void fragmentsMoveWithDragAndGravityAndOneCrossingAnEntityHurtsIt() {
        HOST.loadChunk(0, 0);
        ServerPlayer target = new ServerPlayer(HOST.level);
        HOST.level.m_7967_(target);
        // The target sits 1.5 blocks along the second fragment's path from 8.5, so that fragment
        // crosses it on its first tick.
        target.m_146884_(new Vec3(8.5, 99.5, 10));
        ShrapnelShaoBurst burst = spawnBurst(Vec3.f_82478_, new Vec3(2, 0, 0), Vec3.f_82478_, new Vec3(0, 0, 2));
        HOST.tick(3);

        // fragment damage 5, once: the fragment that hit is gone
        assertEquals(15, target.m_21223_());
        // The fragment that hit is removed, so only the fragment moving along the other axis
        // remains.
        assertEquals(1, burst.getSubProjectileCount());
        SubProjectile free = burst.getSubProjectiles().get(0);
        // each step: position += v, then v -= v * (quadratic drag 0.02 * |v|), v.y += gravity -0.025
        Vec3 v = new Vec3(2, 0, 0), d = Vec3.f_82478_;
        for (int i = 0; i < 3; i++) {
            d = d.m_82549_(v);
            // First step: |v| = 2, so v loses 0.02 × 2 = 4%, giving 1.92 along its travel, and
            // then -0.025 in height.
            v = v.m_82546_(v.m_82490_(0.02 * v.m_82553_())).m_82520_(0, -0.025, 0);
        }
        assertEquals(0, free.displacement.m_82554_(d), 1e-9);
        assertEquals(0, free.velocity.m_82554_(v), 1e-9);
    }
}
