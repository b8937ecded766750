/*
 * Checks that autocannon rounds converted from the cannon mod's entities keep the mod's lifetime
 * and fuze behaviour once they run as library projectiles. Each test builds the mod's entity,
 * passes it through ConvertAll.dispatch, spawns the result and advances the host world tick by
 * tick. It then reads the shared EXPLOSIONS and SENT records, which clearRecords empties before
 * and after every test so that counts start at zero.
 */
package com.brabefen.cbcswap.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabefen.cbcswap.converter.ConvertAll;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoClient;
import net.mellalor.shaolib.ShaoLib;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.forge.network.CBCNetworkForge;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakBurst;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakExplosion;

class AutocannonShaojectileTest extends GameTest {

    // before too: other classes' shells may have left records
    @BeforeEach
    @AfterEach
    void clearRecords() {
        // Both lists are static and shared by every test class, so a count asserted here would
        // otherwise include entries left by earlier shells.
        CreateBigCannons.EXPLOSIONS.clear();
        CBCNetworkForge.SENT.clear();
    }

    /** Built as ConvertAll.dispatch builds it from the cannon mod's round (lifetime left, tracer), then spawned. */
    static AbstractAutocannonShaojectile fire(AbstractAutocannonProjectile original, int lifetime, Vec3 pos, Vec3 velocity) {
        original.setLifetime(lifetime);
        original.m_146884_(pos);
        original.m_20256_(velocity);
        // The cast holds only because the dispatch result for an autocannon round is an
        // AbstractAutocannonShaojectile; any other result fails the test here with a
        // ClassCastException.
        AbstractAutocannonShaojectile round = (AbstractAutocannonShaojectile) ConvertAll.dispatch(original, HOST.level);
        // The calls on original must come before dispatch, because dispatch reads them from the
        // mod's entity; changing original after this point has no effect on round.
        round.spawn();
        return round;
    }

    @Test
    void machineGunRoundIsDiscardedWhenItsLifetimeRunsOut() {
        AbstractAutocannonShaojectile round = fire(CBCEntityTypes.MACHINE_GUN_BULLET.create(HOST.level), 5,
                new Vec3(8.5, 100.5, 8.5), new Vec3(2, 0, 0));
        // With a lifetime of 5, four ticks leave the round still registered on the server, and the
        // fifth tick exhausts it.
        HOST.tick(4);
        assertNotNull(ShaoLib.SERVER_LEVEL.getServerProjectile(round.id()));
        // Expiry must reach both sides: after the fifth tick, lookups by id return null on the
        // server and for the client copy.
        HOST.tick();
        assertFalse(round.isAlive());
        assertNull(ShaoLib.SERVER_LEVEL.getServerProjectile(round.id()));
        assertNull(ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(round.id()));
    }

    @Test
    void flakRoundWithImpactFuzeBurstsAtTheBlockItHits() {
        HOST.loadChunk(0, 0);
        HOST.level.m_7731_(new BlockPos(8, 100, 8), Blocks.f_50069_.m_49966_(), 3);
        FlakAutocannonProjectile original = CBCEntityTypes.FLAK_AUTOCANNON.create(HOST.level);
        original.setFuze(CBCItems.IMPACT_FUZE.asStack());
        // Starting at 4.5 and moving 4 per tick, the round crosses the block face at 8 within its
        // first tick, so two ticks are enough for the impact fuze to fire.
        AbstractAutocannonShaojectile round = fire(original, 60, new Vec3(4.5, 100.5, 8.5), new Vec3(4, 0, 0));
        HOST.tick(2);

        assertEquals(1, CreateBigCannons.EXPLOSIONS.size());
        FlakExplosion blast = (FlakExplosion) CreateBigCannons.EXPLOSIONS.get(0);
        // The burst sits on the block's near face at 8, not at the 8.5 the round would have
        // reached unobstructed.
        assertEquals(8, blast.position.f_82479_, 1e-9);
        assertEquals(2, blast.power);
        List<FlakBurst> bursts = HOST.level.entities.stream().filter(e -> e instanceof FlakBurst).map(e -> (FlakBurst) e).toList();
        assertEquals(1, bursts.size());
        // The FlakBurst entity spawns exactly where the explosion was queued, and it carries 20
        // fragments.
        assertEquals(blast.position, bursts.get(0).m_20182_());
        assertEquals(20, bursts.get(0).getSubProjectiles().size());
        assertFalse(round.isAlive());
    }
}
